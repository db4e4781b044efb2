/*
 * Spaces the items of a five-column grid so that both outer edges and every gap between columns
 * come out about 15dp wide. Every row after the first gets 15dp above it.
 */
package com.belvira.modules.widgets.search;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public GridSpacingItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spaceNum = QMUIDisplayHelper.dp2px(context, 15);
        int childPos = parent.getChildAdapterPosition(view);
        int mSpanCount = 5;
        int maxSpace = spaceNum * 6 / 5;
        // With spaceNum 30 px, maxSpace is 36. Column 0 gets left 30 and right 6, column 1 gets 24
        // and 12, and column 4 gets 6 and 30. Every item gives up 36 in total, so the columns stay
        // equal, and each inner gap (right plus the next item's left) is 30.
        int leftSpace = spaceNum * (1 + childPos % mSpanCount) - maxSpace * (childPos % mSpanCount);
        int rightSpace = maxSpace * (1 + childPos % mSpanCount) - spaceNum * (1 + childPos % mSpanCount);
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.top = childPos / mSpanCount == 0 ? 0 : spaceNum;
        outRect.bottom = 0;
    }
}
