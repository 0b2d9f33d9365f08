/*
 * Binds each BannerItemData to an item_add_banner_item row; BaseQuickAdapter calls convert once
 * per bound position. The row's close button is hidden for the item whose index is 0. The image
 * comes from the item's URL string, or from its local file path when the URL is empty. Glide shows
 * default_banner while loading and on failure.
 */
package com.teldefen.diandao.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.BannerItemData;

import java.io.File;

import top.androidman.SuperButton;

public class BannerItemAdapter extends BaseQuickAdapter<BannerItemData, BaseViewHolder> {

    public BannerItemAdapter() {
        super(R.layout.item_add_banner_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BannerItemData item) {
        ImageView ivIcon = helper.getView(R.id.show_icon_1);
        SuperButton closeButton = helper.getView(R.id.show_icon_close_btn);

        // Only the item reporting index 0 loses the close button; every other index shows it. Both
        // branches set visibility because a recycled row keeps whatever state it had before.
        if(item.getiIndex() == 0){
            closeButton.setVisibility(View.GONE);
        }else{
            closeButton.setVisibility(View.VISIBLE);
        }

        if(item.getUrl().isEmpty()) {
            File file = new File(item.getFilePath());
            Glide.with(getContext()).load(file)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .apply(new RequestOptions().placeholder(R.mipmap.default_banner)
                            .error(R.mipmap.default_banner))
                    .into(ivIcon);
        }else{
            Glide.with(getContext()).load(item.getUrl())
                    .apply(new RequestOptions().placeholder(R.mipmap.default_banner)
                            .error(R.mipmap.default_banner))
                    .into(ivIcon);
        }
    }
}
