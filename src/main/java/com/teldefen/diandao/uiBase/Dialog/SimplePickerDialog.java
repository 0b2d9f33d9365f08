/*
 * One-column picker in a PickerViewDialog: setShowItems stores the items and the selection
 * listener, createDialog hands them to the PickerView, and getSelectedItem reads the choice back
 * after done.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.teldefen.diandao.databinding.DialogSimplePickerBinding;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;
import top.defaults.view.PickerViewDialog;

/**
 * One-column picker. The items are given before show() and put on the picker when it is built.
 */
public class SimplePickerDialog extends BaseDialogFragment {
    /**
     * Starts empty, so a dialog built without setShowItems shows no items.
     */
    private List<SimplePickerItem> items = new ArrayList<>();
    private PickerView.OnItemSelectedListener<SimplePickerItem> itemSelectedListener;
    private PickerView pickerView;

    public static SimplePickerDialog newInstance(int type, ActionListener actionListener) {
        return BaseDialogFragment.newInstance(SimplePickerDialog.class, type, actionListener);
    }

    public void setShowItems(List<SimplePickerItem> items, PickerView.OnItemSelectedListener<SimplePickerItem> listener) {
        // A new list passed after createDialog is not handed to the picker.
        this.items = items;
        this.itemSelectedListener = listener;
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        DialogSimplePickerBinding binding = DialogSimplePickerBinding.inflate(getActivity().getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        pickerView = binding.pickerView;
        pickerView.setItems(items, itemSelectedListener);
        attachActions(binding.done, binding.cancel);
        return dialog;
    }

    public SimplePickerItem getSelectedItem() {
        // pickerView is set only in createDialog, so this needs the dialog to have been created.
        return pickerView.getSelectedItem(SimplePickerItem.class);
    }
}
