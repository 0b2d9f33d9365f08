/*
 * Callback pair through which a dialog reports whether it was cancelled or completed, passing
 * itself.
 */
package com.teldefen.diandao.uiBase.Dialog;

public interface ActionListener {

    //用户点击了返回按钮
    void onCancelClick(BaseDialogFragment dialog);
    //用户正常退出
    void onDoneClick(BaseDialogFragment dialog);
}
