/*
 * Shows a large recommended item with only a cover and a title, and opens the item when tapped.
 * The context-taking constructor inflates the layout and delegates to the view-taking one, which
 * binds the views. It then keeps the context for bind to use when loading the image and opening
 * the item.
 */
package com.belvira.modules.widgets.store;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

public class StoreMaxViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.cover)
    QMUIRadiusImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    private Context context;

    public StoreMaxViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        this(ViewUtils.inflateView(
                context, R.layout.store_one_max_item, parent, false));
        // This runs after the delegated constructor has bound the views, because this(...) has to
        // be the first statement.
        this.context = context;
    }

    public StoreMaxViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(@NonNull RecommendItem t) {
        ImageLoader.loadImageWithPlaceholder(context, t.image, R.drawable.shelf_header_pic, mCover);
        mTitle.setText(t.title);
        // Setting the listener on every bind replaces the previous one, so a reused row opens the
        // newly bound item.
        itemView.setOnClickListener(v -> t.open(context));
    }
}
