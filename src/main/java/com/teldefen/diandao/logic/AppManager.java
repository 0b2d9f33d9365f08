/*
 * Keeps one process-wide stack of activities that callers push and remove, and hides the soft
 * keyboard for a given activity. It is a plain Stack, so an activity that is added stays
 * referenced until removeActivity is called for it.
 */
package com.teldefen.diandao.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first entry equal to the argument wherever it sits, not only the top; an
        // activity that is not on the stack leaves it unchanged.
        activityStack.remove(activity);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used instead, so the keyboard can
        // still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
