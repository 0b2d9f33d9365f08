/*
 * Shows a short toast with the given text, using the application-wide context held by
 * MyApplication.
 */
package com.teldefen.diandao.utils;

import android.widget.Toast;

import com.teldefen.diandao.MyApplication;

/**
 * Toast 在调用线程上创建，非主线程调用前需 Looper.prepare()。
 */
public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
    }
}
