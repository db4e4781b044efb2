package com.belvira.modules.widgets.store;

import androidx.annotation.NonNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

/**
 * Header row whose inflated root view is itself the TextView.
 */
public class StoreTitleViewHolder extends RecyclerView.ViewHolder{

    public StoreTitleViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
        this(ViewUtils.inflateView(
                context, R.layout.store_title_view_holder, parent, false));
    }

    public StoreTitleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindTitle(String title) {
        // The cast fails here if the layout root is not a TextView. With no format args the title
        // is set as it is, so a '%' in it stays plain text.
        ViewUtils.setFormattedText((TextView) itemView, title);
    }
}
