/*
 * Presents recommended books in a bottom dialog that cannot be cancelled, acting as the section
 * delegate for a UICollectionView. The delegate methods describe one section in one column with
 * one view type and a row per list item. Each row is a StoreListRecommendViewHolder whose tap
 * closes the dialog and opens that item. onCreate sets up the window at full width in immersive
 * mode, fills the tip with a random percentage, and installs the delegate last.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.store.StoreListRecommendViewHolder;
import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;
import com.belvira.reader.util.WindowUtils;

import java.util.List;
import java.util.Random;

public class ReadBackRecommendDialog extends Dialog implements UICollectionView.SectionDelegate {

    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.collection_view)
    UICollectionView mUICollectionView;
    private Context context;
    /**
     * The constructor's list; getItemCount and bindViewHolder read it directly, so row positions
     * are list indexes.
     */
    private List<RecommendItem> recommendBooks;

    public ReadBackRecommendDialog(@NonNull Context context, @NonNull List<RecommendItem> recommendBooks) {
        super(context, R.style.BottomSlideStyleDialog);
        // The dialog closes only through the close view or a tap on a row.
        setCancelable(false);
        this.context = context;
        this.recommendBooks = recommendBooks;
    }

    @OnClick(R.id.close)
    public void closeDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_back_recommend);
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        WindowUtils.setImmersiveFullscreen(window);
        // nextFloat lies in [0, 1), so the value is above 89 and at most 99, printed with one
        // decimal: 0.25 gives 96.5. The percent sign comes in as a %s argument because a bare % in
        // the pattern would be read as a format directive.
        ViewUtils.setFormattedText(mTip, "%.1f%s的书友都在看", 99f - new Random().nextFloat() * 10f, "%");
        // Set last, after binding has assigned mUICollectionView and the window is configured.
        mUICollectionView.setDelegate(this);
    }

    @Override
    public int getSpanCount() {
        // One column with span size 1 makes each row fill the full width.
        return 1;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getItemViewType(UICollectionView.SectionPosition sectionPosition) {
        return 0;
    }

    @Override
    public int getSpanSize(UICollectionView.SectionPosition sectionPosition) {
        return 1;
    }

    @Override
    public int getItemCount(int section) {
        // An empty list gives zero rows, leaving only the tip and close view.
        return recommendBooks.size();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreListRecommendViewHolder(context, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, UICollectionView.SectionPosition sectionPosition) {
        // sectionPosition.item indexes the list directly, which holds because section 0 is the
        // only section.
        RecommendItem recommendItem = recommendBooks.get(sectionPosition.item);
        ((StoreListRecommendViewHolder) holder).bind(recommendItem);
        // Set on every bind, replacing the listener from the holder's previous item, so a recycled
        // row opens its current book. Dismissing comes before open.
        holder.itemView.setOnClickListener(view -> {
            this.dismiss();
            recommendItem.open(context);
        });
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, UICollectionView.SectionPosition sectionPosition) {
        // Each row gets 20dp on the left, right and bottom; only the first row adds an 18dp top
        // gap, and rows below it are spaced by the bottom margin alone.
        int margin = QMUIDisplayHelper.dp2px(context, 20);
        outRect.bottom = margin;
        outRect.right = margin;
        outRect.left = margin;
        outRect.top = sectionPosition.item == 0 ? QMUIDisplayHelper.dp2px(context, 18) : 0;
    }
}
