/*
 * Builds subclass instances by reflection and stores a display type and an action listener on
 * them. The platform's dialog and view callbacks are then routed to createDialog or createView by
 * that type. Subclasses build their UI in one of those two and pass their done and cancel views to
 * attachActions.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Platform dialog fragment shown either as a dialog (TYPE_DIALOG) or as a view (TYPE_VIEW). The
 * done and cancel views tell the ActionListener and close the fragment.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final int TYPE_DIALOG = 0;
    public static final int TYPE_VIEW = 1;

    private int type;
    private ActionListener actionListener;

    /**
     * cls needs an accessible no-argument constructor, because create instantiates it by
     * reflection; a failure there becomes IllegalStateException.
     */
    public static <T extends BaseDialogFragment> T newInstance(Class<T> cls, int type, ActionListener actionListener) {
        T fragment = create(cls, type);
        ((BaseDialogFragment) fragment).actionListener = actionListener;
        return fragment;
    }

    protected static <T extends BaseDialogFragment> T create(Class<T> cls, int type) {
        try {
            T fragment = cls.getDeclaredConstructor().newInstance();
            ((BaseDialogFragment) fragment).type = type;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only TYPE_DIALOG uses the subclass dialog; any other type gets the platform default
        // dialog.
        return type == TYPE_DIALOG ? createDialog(savedInstanceState) : super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With TYPE_VIEW the content comes from createView, which returns null unless overridden;
        // other types fall back to the platform view.
        return type == TYPE_VIEW ? createView(inflater, container, savedInstanceState)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    public Dialog createDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void attachActions(View done, View cancel) {
        // The listener runs before dismiss, and a null listener still closes the fragment.
        done.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onDoneClick(this);
            }
            dismiss();
        });
        cancel.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCancelClick(this);
            }
            dismiss();
        });
    }
}
