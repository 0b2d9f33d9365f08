/*
 * Shrinks a bitmap to fit within 480 by 640 while keeping its aspect ratio; for example, 1000x500
 * gives scale min(0.48, 1.28) = 0.48 and an output of 480x240.
 */
package com.teldefen.diandao.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    private static final int TARGET_WIDTH = 480;
    private static final int TARGET_HEIGHT = 640;

    /**
     * 等比缩小到 480x640 以内；本来就不超过时原样返回。
     */
    public static Bitmap compressTargetBitmap(Bitmap bitmap) {
        float scale = Math.min((float) TARGET_WIDTH / bitmap.getWidth(), (float) TARGET_HEIGHT / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max keeps very thin images at least one pixel wide; for example, 9600x5 would
        // otherwise round to 480x0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
