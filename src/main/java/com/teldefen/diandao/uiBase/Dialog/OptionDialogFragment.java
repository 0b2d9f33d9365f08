package com.teldefen.diandao.uiBase.Dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog fragment with one OptionActionListener per action view. Every way out of it runs one
 * listener: a back press or an outside tap runs the last one, the cancel action.
 */
public class OptionDialogFragment extends BaseDialogFragment {
    private OptionActionListener[] actionListeners = new OptionActionListener[0];

    public static <T extends OptionDialogFragment> T newInstance(Class<T> cls, int type, OptionActionListener... actionListeners) {
        T fragment = create(cls, type);
        ((OptionDialogFragment) fragment).actionListeners = actionListeners;
        return fragment;
    }

    protected void attachActions(View... views) {
        for (int i = 0; i < views.length && i < actionListeners.length; i++) {
            OptionActionListener listener = actionListeners[i];
            views[i].setOnClickListener(v -> {
                listener.onDoneClick(this);
                dismiss();
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (actionListeners.length > 0) {
            actionListeners[actionListeners.length - 1].onDoneClick(this);
        }
    }
}
