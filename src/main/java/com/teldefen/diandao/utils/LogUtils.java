/*
 * Tags each message with the caller's class rather than a string; the forms taking a String tag
 * only prefix it to the message, so logcat still shows the class.
 */
package com.teldefen.diandao.utils;

import android.util.Log;

/**
 * 日志：输出到 logcat，同时写入 FileLog。e 总是写文件，d/i 仅在 isMoreDebug 时写文件。
 */
public class LogUtils {
    public static boolean isMoreDebug = false;

    public static void e(Class<?> cls, String msg) {
        log(Log.ERROR, cls, msg, true);
    }

    public static void e(String tag, Class<?> cls, String msg) {
        log(Log.ERROR, cls, tag + ": " + msg, true);
    }

    public static void d(Class<?> cls, String msg) {
        log(Log.DEBUG, cls, msg, isMoreDebug);
    }

    public static void d(String tag, Class<?> cls, String msg) {
        log(Log.DEBUG, cls, tag + ": " + msg, isMoreDebug);
    }

    public static void i(Class<?> cls, String msg) {
        log(Log.INFO, cls, msg, isMoreDebug);
    }

    private static void log(int priority, Class<?> cls, String msg, boolean toFile) {
        // 类名不带包名，匿名类保留 $1 等后缀
        String tag = cls.getName().substring(cls.getName().lastIndexOf('.') + 1);
        // String.valueOf turns a null message into "null" for logcat; the file line gets the same
        // text through the string concatenation in FileLog.
        Log.println(priority, tag, String.valueOf(msg));
        if (toFile) {
            FileLog.write(tag, msg);
        }
    }
}
