/*
 * Binds each category into a cell inflated from item_classify. The cell loads the category image
 * with a shelf placeholder and shows the title and the getSonsDetail text. A tap starts the intent
 * built by ClassifyListActivity.createClassifyListIntent for that category. The row count is the
 * list's size at the moment the RecyclerView asks.
 */
package com.belvira.modules.adapters;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.modules.model.Category;
import com.belvira.reader.ClassifyListActivity;
import com.belvira.reader.R;
import com.belvira.reader.util.ImageLoader;
import com.belvira.reader.util.ViewUtils;

import java.util.List;

/**
 * Category grid cell: cover, title and the titles of the sub categories. A tap opens the book list
 * of that category. The list is held, not copied, so the owner appends to it and notifies.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.VH> {

    private Context context;
    private List<Category> categories;

    public ClassifyAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(categories.get(position));
    }

    /**
     * Non-static inner class: bind uses the adapter's context field, while the constructor's own
     * context parameter serves only to inflate the layout.
     */
    class VH extends RecyclerView.ViewHolder {

        ImageView mCover;
        TextView mTitle;
        TextView mDesc;

        VH(Context context, ViewGroup parent) {
            super(ViewUtils.inflateView(context, R.layout.item_classify, parent, false));
            mCover = itemView.findViewById(R.id.cover);
            mTitle = itemView.findViewById(R.id.title);
            mDesc = itemView.findViewById(R.id.desc);
        }

        void bind(Category category) {
            ImageLoader.loadImageWithPlaceholder(context, category.image, R.drawable.shelf_header_pic, mCover);
            mTitle.setText(category.title);
            mDesc.setText(category.getSonsDetail());
            // The listener is replaced on every bind, so a recycled cell opens the category it
            // shows now, not the one it held before.
            itemView.setOnClickListener(v -> context.startActivity(
                    ClassifyListActivity.createClassifyListIntent(context, category)));
        }
    }
}
