/*
 * Binds sign-in records (RecordItemClass) to item_record rows. Each row shows the student name,
 * two Glide-loaded images, a formatted time, and class and lesson labels. The time text depends on
 * the record's today flag.
 */
package com.teldefen.diandao.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.RecordItemClass;
import com.teldefen.diandao.utils.TimeUtils;

import java.util.Date;

public class RecordAdapter extends BaseQuickAdapter<RecordItemClass, BaseViewHolder> {

    public RecordAdapter() {
        super(R.layout.item_record);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecordItemClass item) {
        CardView cardView = helper.getView(R.id.card);
        helper.setText(R.id.tvName, item.getName());
        ImageView ivIcon = helper.getView(R.id.face_go_control_btn);
        // getPic1 and getPic2 feed the two image views. A missing or failed load shows
        // default_icon instead.
        Glide.with(getContext()).load(item.getPic1())
                .apply(new RequestOptions().placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)).into(ivIcon);

        ImageView ivIcon_two = helper.getView(R.id.icon_two);
        Glide.with(getContext()).load(item.getPic2())
                .apply(new RequestOptions().placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)).into(ivIcon_two);
        // The raw time string is parsed with the yyyy_MM_dd_T_HH_mm_ss_SSSZ pattern and then
        // re-printed. Records flagged as today use EN_HH_mm after the sign-in label. All others
        // use EN_YYYY_MM_DD_HH_MM_SDF with no label.
        Date date = TimeUtils.string2Date(item.getTime(), TimeUtils.yyyy_MM_dd_T_HH_mm_ss_SSSZ.get());
        if (item.isToday()) {
            helper.setText(R.id.tvTime, String.format("签到时间：%s", TimeUtils.date2String(date, TimeUtils.EN_HH_mm.get())));
        } else {
            helper.setText(R.id.tvTime, TimeUtils.date2String(date, TimeUtils.EN_YYYY_MM_DD_HH_MM_SDF.get()));
        }
        helper.setText(R.id.tvClass, String.format("班级：%s", item.getClassName()));
        helper.setText(R.id.tvClassNum, String.format("课次：%s", item.getLessonTimeName()));
    }
}
