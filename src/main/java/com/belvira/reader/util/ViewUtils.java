/*
 * Static view helpers for inflation, safe text formatting, showing and hiding with short
 * animations, and spacing for grid cells. The four show and hide methods share createAnimation,
 * which gives every animation the same 300 ms duration, and each of them ignores a null view.
 * Showing sets VISIBLE before it animates, so the animation is drawn; hiding starts the animation
 * and then sets GONE.
 */
package com.belvira.reader.util;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ViewUtils {

    private static final long animDuration = 300L;

    /**
     * @return the inflated view, or the parent when attachToRoot is true
     */
    public static View inflateView(Context context, @LayoutRes int resource, @Nullable ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resource, parent, attachToRoot);
    }

    /**
     * With no args the text is set as it is, so a '%' in titles or nicknames stays plain text. A
     * null text shows as "".
     */
    public static void setFormattedText(TextView view, String format, Object... args) {
        if (format == null) {
            view.setText("");
        } else if (args == null || args.length == 0) {
            view.setText(format);
        } else {
            // Only here is the format parsed, so with args every % sign must be a valid specifier
            // or String.format throws.
            view.setText(String.format(format, args));
        }
    }

    public static void showViewWithFade(View view, boolean animate) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (animate) {
            view.startAnimation(createAnimation(new AlphaAnimation(0f, 1f)));
        }
    }

    /**
     * The view is GONE as soon as this returns; the fade-out is still drawn by the parent.
     */
    public static void hideViewWithFade(View view, boolean animate) {
        if (view == null) {
            return;
        }
        if (animate) {
            view.startAnimation(createAnimation(new AlphaAnimation(1f, 0f)));
        }
        view.setVisibility(View.GONE);
    }

    public static void slideInView(View view, boolean animate) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (animate) {
            // The view starts one full width of its own to the right (1f relative to itself) and
            // moves into place; slideOutView runs the reverse.
            view.startAnimation(createAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)));
        }
    }

    /**
     * The view is GONE as soon as this returns; the slide-out is still drawn by the parent.
     */
    public static void slideOutView(View view, boolean animate) {
        if (view == null) {
            return;
        }
        if (animate) {
            view.startAnimation(createAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)));
        }
        view.setVisibility(View.GONE);
    }

    private static Animation createAnimation(Animation animation) {
        animation.setDuration(animDuration);
        return animation;
    }

    /**
     * Offsets for cell {@code index} (0-based) of {@code total} cells in {@code columns} columns:
     * 20dp outer edges and 20dp between cells, the same left plus right for every column so all
     * cells keep equal width, and a 20dp bottom gap on every row but the last. Top is 0.
     */
    public static void computeGridCellRect(Context context, Rect outRect, int index, int columns, int total) {
        int spacing = QMUIDisplayHelper.dp2px(context, 20);
        int column = index % columns;
        int row = index / columns;
        // Row of the last cell: a total of 7 in 3 columns gives row 2, so only index 6 gets no
        // bottom gap. columns must be at least 1.
        int lastRow = (total - 1) / columns;
        // Each column takes spacing/columns of the gap from each side. Example with 3 columns and
        // 20px: left/right come to 20/6, 14/13 and 7/20, so the inner gaps are 6+14=20 and 13+7=20
        // and both outer edges are 20.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        outRect.top = 0;
        outRect.bottom = row < lastRow ? spacing : 0;
    }
}
