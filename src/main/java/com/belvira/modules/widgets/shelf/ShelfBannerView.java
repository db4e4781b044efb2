/*
 * A Banner carousel that fills a list row 140dp high and shows a circle indicator. Each
 * RecommendItem is bound to an image with a placeholder, and setBannerData hands a new list to the
 * adapter through setDatas.
 */
package com.belvira.modules.widgets.shelf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width image carousel of recommendations. It is used directly as a list item view, so it
 * sets its own layout params. Tapping a banner opens the item it shows.
 */
public class ShelfBannerView extends Banner<RecommendItem, ShelfBannerView.ImageAdapter> {

    public ShelfBannerView(Context context) {
        super(context);
        // RecyclerView.LayoutParams are set here because the view is built in code and added
        // straight into a RecyclerView, which expects that type.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(context, 140)));
        setIndicator(new CircleIndicator(context));
        // The adapter starts with an empty list, so nothing shows until setBannerData is called.
        setAdapter(new ImageAdapter(context, new ArrayList<>()));
    }

    public void setBannerData(List<RecommendItem> banners) {
        setDatas(banners);
    }

    static class ImageAdapter extends BannerImageAdapter<RecommendItem> {
        private Context context;

        ImageAdapter(Context context, List<RecommendItem> datas) {
            super(datas);
            this.context = context;
        }

        @Override
        public void onBindView(BannerImageHolder holder, RecommendItem data, int position, int size) {
            // The click listener is set again on every bind, replacing the one left from the item
            // a recycled holder showed before.
            ImageLoader.loadImageWithPlaceholder(context, data.image, R.drawable.shelf_header_pic, holder.imageView);
            holder.itemView.setOnClickListener(v -> data.open(context));
        }
    }
}
