/*
 * Wraps a string as a PickerView item whose getText returns it unchanged. sampleItems builds a
 * fresh list of 42 entries labelled "Item 0" through "Item 41".
 */
package com.teldefen.diandao.adapter;

import java.util.ArrayList;
import java.util.List;

import top.defaults.view.PickerView;

public class PickerViewSampleItem implements PickerView.PickerItem {

    private String text;

    public PickerViewSampleItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    public static List<PickerViewSampleItem> sampleItems() {
        List<PickerViewSampleItem> items = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            items.add(new PickerViewSampleItem("Item " + i));
        }
        return items;
    }
}
