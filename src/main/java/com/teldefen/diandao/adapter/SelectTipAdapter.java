/*
 * Shows a SelectItemData's showInfo string as the only text in an item_select_tip row. It is the
 * shorter counterpart of SelectClassTipAdapter, which also adds the lesson start time.
 */
package com.teldefen.diandao.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.SelectItemData;

public class SelectTipAdapter extends BaseQuickAdapter<SelectItemData, BaseViewHolder> {

    public SelectTipAdapter() {
        super(R.layout.item_select_tip);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectItemData item) {
        helper.setText(R.id.state_text, item.getShowInfo());
    }
}
