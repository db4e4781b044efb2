/*
 * A 40dp list row in which the Banner library rolls through RecommendItem titles vertically, one
 * line per page. TextAdapter builds plain TextViews in code, and setBannerData replaces the list.
 */
package com.belvira.modules.widgets.shelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.belvira.modules.model.RecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text banner that rolls vertically through the recommendation titles. Tapping a line
 * opens its item.
 */
public class ShelfTextBannerView extends Banner<RecommendItem, ShelfTextBannerView.TextAdapter> {

    public ShelfTextBannerView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(context, 40)));
        // Pages move vertically, and with user input off, lines cannot be swiped by hand.
        setOrientation(Banner.VERTICAL);
        setUserInputEnabled(false);
        // Starts empty; nothing is shown until setBannerData supplies items.
        setAdapter(new TextAdapter(context, new ArrayList<>()));
    }

    public void setBannerData(List<RecommendItem> banners) {
        setDatas(banners);
    }

    static class TextAdapter extends BannerAdapter<RecommendItem, TextAdapter.TextHolder> {
        private Context context;

        TextAdapter(Context context, List<RecommendItem> datas) {
            super(datas);
            this.context = context;
        }

        @Override
        public TextHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a TextView that fills the banner, vertically centered with 20dp side
            // padding; long titles stay on one line and end in an ellipsis.
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = QMUIDisplayHelper.dp2px(context, 20);
            textView.setPadding(padding, 0, padding, 0);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return new TextHolder(textView);
        }

        /**
         * The itemView cast holds because onCreateHolder only makes TextViews. The listener is
         * reset on each bind so a recycled line opens the item it now shows.
         */
        @Override
        public void onBindView(TextHolder holder, RecommendItem data, int position, int size) {
            ((TextView) holder.itemView).setText(data.title);
            holder.itemView.setOnClickListener(v -> data.open(context));
        }

        /**
         * A bare holder whose constructor takes a TextView, so the cast in onBindView cannot fail.
         */
        static class TextHolder extends RecyclerView.ViewHolder {
            TextHolder(TextView itemView) {
                super(itemView);
            }
        }
    }
}
