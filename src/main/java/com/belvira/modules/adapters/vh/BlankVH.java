/*
 * Row holder that shows one line of text: the constructor inflates layout_blank_result and binds
 * its text view, and bindText puts the given text there.
 */
package com.belvira.modules.adapters.vh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

public class BlankVH extends RecyclerView.ViewHolder {

    @BindView(R.id.textView)
    TextView mTextView;

    public BlankVH(Context context, ViewGroup parent) {
        super(ViewUtils.inflateView(context, R.layout.layout_blank_result, parent, false));
        // This must come after super, which sets itemView; bind fills mTextView through
        // BlankVH_ViewBinding.
        ButterKnife.bind(this, itemView);
    }

    public void bindText(CharSequence text) {
        mTextView.setText(text);
    }

}
