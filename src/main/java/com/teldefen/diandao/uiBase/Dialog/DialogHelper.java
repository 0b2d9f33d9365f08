/*
 * Keeps the activity, theme and default cancel listener from initDialogHelper and uses them to
 * build every dialog; nothing is shown until that call supplies a live activity. Every show
 * routine goes through show, which closes the current dialog and records the new one in mDialog,
 * so dismissDialog and the auto-close timer act on the latest dialog. The success, warning and
 * error variants add nothing over showMessageDialog.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows one platform AlertDialog at a time for MsgTipManager. A new dialog replaces the one shown
 * before. Dialogs are built on the main thread whatever thread asks for them.
 */
public class DialogHelper {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    /**
     * -1 means the builder uses the activity's default dialog theme; any other value is passed in
     * as the theme.
     */
    private int mDialogStyle = -1;
    private OnDialogCancelListener mCancelListener;
    private AlertDialog mDialog;
    /**
     * The activity the current dialog was built on, kept apart from mActivity so that closing
     * still checks the right screen after initDialogHelper changes it.
     */
    private Activity mDialogActivity;

    public void initDialogHelper(Activity activity, int dialogStyle, OnDialogCancelListener onCancelListener) {
        mActivity = activity;
        mDialogStyle = dialogStyle;
        mCancelListener = onCancelListener;
    }

    public void showLoadingDialog(String tip, String title) {
        show(title, tip, null, null, null, null, false);
    }

    /** The loading dialog closes itself after timeMs milliseconds. */
    public void showAutoCloseLoadingDialog(String tip, String title, int timeMs) {
        show(title, tip, null, null, null, null, false);
        // Posted after show's own work, so off the main thread the handler runs both in order and
        // mDialog is already the new dialog. The timer then closes it only if no later dialog has
        // replaced it; for example, a message shown at 1 s survives a 3 s timer.
        runOnMain(() -> {
            AlertDialog shown = mDialog;
            mHandler.postDelayed(() -> {
                if (shown != null && shown == mDialog) {
                    dismissDialog();
                }
            }, timeMs);
        });
    }

    public void showMessageDialog(String msg, String title) {
        show(title, msg, "确定", null, null, null, true);
    }

    /** Confirm calls confirmListener; cancel, back or the cancel button call the cancel listener. */
    public void showMessageDialog(String msg, String title, OnDialogConfirmListener confirmListener) {
        show(title, msg, "确定", confirmListener, "取消", mCancelListener, true);
    }

    public void showSuccessDialog(String msg, String title) {
        showMessageDialog(msg, title);
    }

    public void showSuccessDialog(String msg, String title, OnDialogConfirmListener confirmListener) {
        showMessageDialog(msg, title, confirmListener);
    }

    public void showWarningDialog(String msg, String title) {
        showMessageDialog(msg, title);
    }

    public void showWarningDialog(String msg, String title, OnDialogConfirmListener confirmListener) {
        showMessageDialog(msg, title, confirmListener);
    }

    public void showErrorDialog(String msg, String title) {
        showMessageDialog(msg, title);
    }

    public void showErrorDialog(String msg, String title, OnDialogConfirmListener confirmListener) {
        showMessageDialog(msg, title, confirmListener);
    }

    public void showConfirmDialog(String msg, String title, String leftText, String rightText,
                                  OnDialogConfirmListener leftListener, OnDialogCancelListener rightListener) {
        // leftText becomes the positive button and rightText the negative one; a back press or
        // outside tap still runs the initDialogHelper cancel listener, not rightListener.
        show(title, msg, leftText, leftListener, rightText, rightListener, true);
    }

    public void showConfirmDialog(String msg, String title, String leftText, String rightText,
                                  OnDialogConfirmListener confirmListener) {
        show(title, msg, leftText, confirmListener, rightText, mCancelListener, true);
    }

    public void showConfirmDialog(String msg, String title, OnDialogConfirmListener confirmListener) {
        showMessageDialog(msg, title, confirmListener);
    }

    public void dismissDialog() {
        runOnMain(this::closeCurrent);
    }

    private void show(String title, String msg, String okText, OnDialogConfirmListener okListener,
                      String cancelText, OnDialogCancelListener cancelListener, boolean cancelable) {
        // Captured on the calling thread so that a later initDialogHelper cannot change a dialog
        // still waiting to be built.
        Activity activity = mActivity;
        int style = mDialogStyle;
        OnDialogCancelListener onCancel = mCancelListener;
        runOnMain(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            closeCurrent();
            AlertDialog.Builder builder = style == -1 ? new AlertDialog.Builder(activity) : new AlertDialog.Builder(activity, style);
            builder.setTitle(title).setMessage(msg).setCancelable(cancelable);
            // The button and cancel callbacks need the dialog before it exists; builder.show()
            // fills the array slot before any click can arrive.
            AlertDialog[] dialog = new AlertDialog[1];
            if (okText != null) {
                builder.setPositiveButton(okText, (d, w) -> {
                    if (okListener != null) {
                        okListener.onDialogConfirmListener(dialog[0]);
                    }
                });
            }
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, (d, w) -> {
                    if (cancelListener != null) {
                        cancelListener.onDialogCancelListener(dialog[0]);
                    }
                });
            }
            // Runs only when the dialog is cancelled by a back press or an outside tap, so never
            // for the non-cancelable loading dialogs; button presses dismiss instead and run only
            // their own listener.
            builder.setOnCancelListener((DialogInterface d) -> {
                if (onCancel != null) {
                    onCancel.onDialogCancelListener(dialog[0]);
                }
            });
            dialog[0] = builder.show();
            mDialog = dialog[0];
            mDialogActivity = activity;
        });
    }

    /** A dialog whose screen is already gone went with it. */
    private void closeCurrent() {
        // mDialogActivity is always set together with mDialog, so it is non-null here; mDialog is
        // cleared even when the screen is gone.
        if (mDialog != null && !mDialogActivity.isDestroyed()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void runOnMain(Runnable r) {
        // On the main thread the work runs at once, so a show call made there has built its dialog
        // before it returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }
}
