/*
 * Draws and sizes a text view to the tight pixel bounds of its glyphs. The font's built-in top and
 * bottom spacing and the view padding are left out. Measuring and drawing share one bounds
 * rectangle, and each pass refills it from the current text.
 */
package com.belvira.modules.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 去除字体内边距的 TextView
 */
public class NoPaddingTextView extends AppCompatTextView {
    private Paint paint;
    private Rect bounds = new Rect();

    public NoPaddingTextView(Context context) {
        super(context);
        paint = getPaint();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
    }

    /**
     * Fills the shared bounds with the tight glyph box of the plain text; spans are lost by
     * toString. For empty text the width is forced to zero.
     */
    private String measureTextBounds() {
        String text = getText().toString();
        int length = text.length();
        paint.getTextBounds(text, 0, length, bounds);
        if (length == 0) {
            bounds.right = bounds.left;
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Super is not called, so only the text string is drawn, in the current text colour.
        String text = measureTextBounds();

        int left = bounds.left;
        int bottom = bounds.bottom;
        // Moves the box so its top-left corner is at 0,0. Example: left 2, top -30, bottom 8 gives
        // a box of 0..38, x -2 and baseline 38 - 8 = 30, so the glyph top lands at y 0.
        bounds.offset(-bounds.left, -bounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        canvas.drawText(text, -left, bounds.bottom - bottom, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureTextBounds();
        // Replaces the size from super with the glyph box alone, ignoring padding and the measure
        // specs.
        setMeasuredDimension(bounds.right - bounds.left, bounds.bottom - bounds.top);
    }

}
