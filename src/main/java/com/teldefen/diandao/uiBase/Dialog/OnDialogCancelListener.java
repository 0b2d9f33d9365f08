package com.teldefen.diandao.uiBase.Dialog;

import android.app.AlertDialog;

/**
 * 用户点击取消按钮监听接口
 */
public interface OnDialogCancelListener {
  /**
   * 用户点击取消按钮回调方法
   */
  void onDialogCancelListener(AlertDialog dialog);
}
