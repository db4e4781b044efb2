/*
 * Draws the cover page turn from the two bitmaps and the clamped horizontal offset that
 * PageRenderer supplies. A 10dp shadow strip, dark at its left end and fading to transparent,
 * follows the right edge of whichever page is moving.
 */
package com.belvira.modules.widgets.read.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.belvira.modules.widgets.read.PageView;
import com.belvira.modules.widgets.read.enums.PageDirection;

/**
 * 覆盖：向后翻时当前页向左滑走露出下一页，向前翻时上一页从左边滑入盖住当前页
 */
public class CoverPageRenderer extends PageRenderer {

    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x66000000, 0x00000000});
    private final int shadowWidth;

    public CoverPageRenderer(int width, int height, PageView view, PageEvents.PageEventCallback callback) {
        super(width, height, view, callback);
        shadowWidth = (int) (10 * view.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        // For NEXT the offset runs from 0 to -width, and the leaving page slides left over the
        // target. With width 1080 and offset -300, its right edge and the shadow start at 780. For
        // PREV the incoming page's right edge sits at the offset itself.
        float offset = getOffset();
        float edge;
        if (direction == PageDirection.NEXT) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(curBitmap, offset, 0, null);
            edge = width + offset;
        } else {
            canvas.drawBitmap(curBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, offset - width, 0, null);
            edge = offset;
        }
        shadow.setBounds((int) edge, 0, (int) edge + shadowWidth, height);
        shadow.draw(canvas);
    }
}
