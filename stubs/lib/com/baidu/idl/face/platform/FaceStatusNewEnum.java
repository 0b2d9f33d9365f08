// Stand-in for the Baidu face SDK's FaceStatusNewEnum (not served by any registry): detection outcomes.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
