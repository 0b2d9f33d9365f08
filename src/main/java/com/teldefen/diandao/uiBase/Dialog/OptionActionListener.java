/*
 * Callback that receives the OptionDialogFragment whose action was clicked.
 */
package com.teldefen.diandao.uiBase.Dialog;

public interface OptionActionListener {

    void onDoneClick(OptionDialogFragment dialog);

}
