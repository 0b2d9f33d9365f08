/*
 * Picker entry that shows its text and carries an int id and num for the caller.
 */
package com.teldefen.diandao.uiBase.Dialog;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

public class SimplePickerItem implements PickerView.PickerItem {

    private int id;
    private String text;
    private int num;

    public int getId() {
        return id;
    }
    public int getNum() {
        return num;
    }

    /**
     * Text-only form; id and num stay 0.
     */
    public SimplePickerItem(String text) {
        this.text = text;
    }
    public SimplePickerItem(String showInfo, int Id,int Num) {
        this.text = showInfo;
        this.id= Id;
        this.num= Num;
    }
    @Override
    public String getText() {
        return text;
    }

    /**
     * Builds 42 placeholder items labelled Item 0 through Item 41, each with id and num 0.
     */
    public static List<SimplePickerItem> sampleItems() {
        List<SimplePickerItem> items = new ArrayList<>();
        for (int i = 0; i < 42;i++) {
            items.add(new SimplePickerItem("Item " + i));
        }
        return items;
    }
}
