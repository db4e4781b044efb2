/*
 * Rounded white card that shows a title above a list of tappable icon rows. The constructor
 * inflates me_panel into itself, binds mTitle and mRecyclerView, and then takes the title from the
 * styled attributes. Callers later pass rows to setItems, which installs a fresh Adapter. Its VH
 * holders inflate me_panel_item and copy each Item's icon, text and click listener onto the row.
 */
package com.belvira.modules.widgets.me;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

public class Panel extends QMUIFrameLayout {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.title)
    TextView mTitle;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(QMUIDisplayHelper.dp2px(context, 14));
        setBackgroundColor(Color.WHITE);
        ViewUtils.inflateView(context, R.layout.me_panel, this, true);
        // Binding has to come after inflation, because the bound views exist only once me_panel is
        // attached to this layout.
        ButterKnife.bind(this);

        // Index 0 is a position in the R.styleable.Panel array, not an XML order; a missing
        // attribute gives null, which setText shows as empty text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Panel);
        String title = ta.getString(0);
        mTitle.setText(title);
        ta.recycle();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets 15dp above and below, so two neighbouring rows sit 30dp apart.
                outRect.top = outRect.bottom = QMUIDisplayHelper.dp2px(context, 15);
            }
        });
    }

    public Panel setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Each call replaces the adapter; the new Adapter keeps this same list reference.
     */
    public void setItems(@NonNull List<Item> items) {
        mRecyclerView.setAdapter(new Adapter(getContext(), items));
    }

    /**
     * Plain row data: an icon drawable resource id, the row text, and the listener put on the
     * whole row. A null listener leaves the row with no click handler.
     */
    public static class Item {
        public int iconRes;
        public String title;
        public View.OnClickListener listener;

        public Item(int iconRes, String title, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.title = title;
            this.listener = listener;
        }
    }

    static class Adapter extends RecyclerView.Adapter<VH> {

        Context context;
        List<Item> items;

        Adapter(Context context, List<Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when CollectionUtils.isNullOrEmpty holds for the list.
            return CollectionUtils.isNullOrEmpty(items) ? 0 : items.size();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(context, parent);
        }
    }

    static class VH extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.title)
        TextView mTitle;
        Context context;

        VH(Context context, ViewGroup parent) {
            // Delegates first so the row is inflated and bound, then stores the context that bind
            // hands to ImageLoader; onCreateViewHolder always uses this constructor.
            this(ViewUtils.inflateView(context, R.layout.me_panel_item, parent, false));
            this.context = context;
        }

        VH(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Item item) {
            ImageLoader.loadResource(context, item.iconRes, mIcon);
            mTitle.setText(item.title);
            // This is set on every bind, so a recycled holder takes the new item's listener.
            itemView.setOnClickListener(item.listener);
        }
    }
}
