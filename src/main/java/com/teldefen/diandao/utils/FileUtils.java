/*
 * Saves and reads single string values in private SharedPreferences files named by the caller, so
 * a missing key and a stored empty string read back the same.
 */
package com.teldefen.diandao.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class FileUtils {
    public static void SharedPreferencesSave(Context context, String file, String key, String value) {
        // commit：随后可能 System.exit，保证已写入
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 没有该键时返回 ""
     */
    public static String SharedPreferencesSelect(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
