/*
 * Styles a section title as bold 18sp text in the title colour, kept to one line and cut with an
 * ellipsis at the end.
 */
package com.belvira.modules.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvira.reader.R;
import com.belvira.reader.util.ResourceUtils;

public class RecommendTitleView extends AppCompatTextView {
    public RecommendTitleView(Context context) {
        this(context, null);
    }

    public RecommendTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setTextColor(ResourceUtils.getColor(context, R.color.title));
        // The padding is 15dp left and right and 22dp top and bottom, built by multiplying the
        // pixel value of 1dp.
        int padding = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(context, 1);
        setPadding(padding * 15, padding * 22, padding * 15, padding * 22);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // Turning off font padding leaves the explicit padding alone to set the spacing around the
        // text.
        setIncludeFontPadding(false);
    }
}
