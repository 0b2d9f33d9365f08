/*
 * Fills item_select_school rows with SchoolData names for the campus list.
 */
package com.teldefen.diandao.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.SchoolData;

import top.androidman.SuperButton;

public class SchoolAdapter extends BaseQuickAdapter<SchoolData, BaseViewHolder> {

    public SchoolAdapter() {
        super(R.layout.item_select_school);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolData item) {
        SuperButton btnSelectIcon = helper.getView(R.id.select_show_icon);
        SuperButton btnUnSelectIcon = helper.getView(R.id.unselect_show_icon);

        // Rows are always drawn unselected: the selected icon is hidden and the label is fixed to
        // the campus prompt. It matches JiGouAdapter apart from the data type and the prompt text.
        btnSelectIcon.setVisibility(View.GONE);
        btnUnSelectIcon.setVisibility(View.VISIBLE);
        helper.setText(R.id.state_text,"选择校区");
        helper.setText(R.id.school_name_text, item.getName());
    }
}
