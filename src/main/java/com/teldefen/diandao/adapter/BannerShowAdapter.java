/*
 * Renders BannerItemData entries into item_banner_item rows for display, with no per-item
 * controls. Each bind picks the image source from the item. A non-empty URL is loaded through
 * Glide with its normal caching; otherwise the file at getFilePath is read.
 */
package com.teldefen.diandao.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.teldefen.diandao.R;
import com.teldefen.diandao.data.BannerItemData;

import java.io.File;

public class BannerShowAdapter extends BaseQuickAdapter<BannerItemData, BaseViewHolder> {

    public BannerShowAdapter() {
        super(R.layout.item_banner_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BannerItemData item) {
        CardView cardView = helper.getView(R.id.img_bk_parent);
        ImageView ivIcon = helper.getView(R.id.show_icon_1);

        // An empty URL selects the local file, loaded with disk and memory caching off, so each
        // bind re-reads the file rather than showing a cached copy. getUrl must not return null
        // here, since isEmpty would throw.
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
