package com.teldefen.diandao.uiBase.Dialog;

/**
 * Division picker; the screens only tell it apart from the other pickers by its type.
 */
public class DivisionPickerDialog extends BaseDialogFragment {
}
