package com.teldefen.diandao.uiBase.Dialog;

import android.app.AlertDialog;

/**
 * 用户点击确定按钮监听接口
 */
public interface OnDialogConfirmListener {
  /**
   * 用户点击确定按钮回调方法
   */
  void onDialogConfirmListener(AlertDialog dialog);
}
