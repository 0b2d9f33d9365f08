/*
 * Throttles clicks with one timestamp shared by every caller, so a click on any button blocks all
 * buttons for 500 ms; ignored clicks do not move the timestamp.
 */
package com.teldefen.diandao.utils;

import android.os.SystemClock;

/**
 * 防止按钮连续点击
 */
public class ButtonClickUtils {
    private static final long MIN_CLICK_DELAY = 500;
    /**
     * Starting at -500 lets the first click pass even while elapsedRealtime is still below 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /**
     * 距上次有效点击不足 500ms 返回 true（本次点击应忽略）。
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
