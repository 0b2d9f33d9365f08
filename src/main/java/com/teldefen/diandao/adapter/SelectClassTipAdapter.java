/*
 * Shows a SelectItemData in an item_select_class_tip row: its showInfo text plus the lesson start
 * time.
 */
package com.teldefen.diandao.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.SelectItemData;
import com.teldefen.diandao.utils.TimeUtils;

import java.util.Date;

public class SelectClassTipAdapter extends BaseQuickAdapter<SelectItemData, BaseViewHolder> {

    public SelectClassTipAdapter() {
        super(R.layout.item_select_class_tip);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectItemData item) {
        helper.setText(R.id.state_text, item.getShowInfo());

        // lessonTimeBeginTime is parsed with the yyyy_MM_dd_T_HH_mm_ss_SSSZ pattern into a Date.
        // It is then printed with EN_HH_mm after the class-time label.
        Date date = TimeUtils.string2Date(item.getLessonTimeBeginTime(), TimeUtils.yyyy_MM_dd_T_HH_mm_ss_SSSZ.get());
        helper.setText(R.id.state_text2, String.format("上课时间：%s",TimeUtils.date2String(date, TimeUtils.EN_HH_mm.get())));
    }
}
