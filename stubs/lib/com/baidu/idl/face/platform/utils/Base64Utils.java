// Stand-in for the Baidu face SDK's Base64Utils (not served by any registry): delegates to android.util.Base64.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String s, int flags) {
        return Base64.decode(s, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
