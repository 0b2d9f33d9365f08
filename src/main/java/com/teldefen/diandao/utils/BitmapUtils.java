/*
 * Encodes a bitmap as JPEG bytes in memory; JPEG has no alpha channel, so transparency is not
 * kept.
 */
package com.teldefen.diandao.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * Bitmap 转 JPEG 字节（质量 100）
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
