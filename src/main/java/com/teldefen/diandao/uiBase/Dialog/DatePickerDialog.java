/*
 * Date picker built inside a PickerViewDialog, with its done and cancel views wired through the
 * base class actions. The picker reference is kept so the caller can read the date after done.
 */
package com.teldefen.diandao.uiBase.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.teldefen.diandao.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import top.defaults.view.PickerViewDialog;

/**
 * Date picker dialog; getSelectedDate() is the start of the picked day.
 */
public class DatePickerDialog extends BaseDialogFragment {
    private DatePicker datePicker;

    public static DatePickerDialog newInstance(int type, ActionListener actionListener) {
        return BaseDialogFragment.newInstance(DatePickerDialog.class, type, actionListener);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_date_picker);
        // Set only here, so getSelectedDate works only once the dialog has been created.
        datePicker = dialog.findViewById(R.id.datePicker);
        attachActions(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        return dialog;
    }

    public Calendar getSelectedDate() {
        // DatePicker counts months from 0 just as GregorianCalendar does, so March gives 2 to
        // both; the hour and smaller fields are zero.
        return new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
