/*
 * Offers a photograph, album and cancel choice, either as a PickerViewDialog or as an inflated
 * view for embedding. Both paths use the same layout and wire the three buttons through the
 * inherited attachActions.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldefen.diandao.R;

import top.defaults.view.PickerView;
import top.defaults.view.PickerViewDialog;

public class OpenCameraOptionDialog extends OptionDialogFragment {


    private PickerView pickerView;

    /**
     * Passes this class to the generic factory so the created fragment is an
     * OpenCameraOptionDialog carrying type and the listeners.
     */
    public static OpenCameraOptionDialog newInstance(int type, OptionActionListener... actionListeners) {
        return OptionDialogFragment.newInstance(OpenCameraOptionDialog.class, type, actionListeners);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_open_pic_btn);
        // Buttons are passed in the order photograph, album, cancel; createView keeps the same
        // order so both forms bind them alike.
        attachActions(
                dialog.findViewById(R.id.btn_photograph),
                dialog.findViewById(R.id.btn_album),
                dialog.findViewById(R.id.btn_cancel)
        );
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_pic_btn, container, false);
        attachActions(
                view.findViewById(R.id.btn_photograph),
                view.findViewById(R.id.btn_album),
                view.findViewById(R.id.btn_cancel)
        );
        return view;
    }
}
