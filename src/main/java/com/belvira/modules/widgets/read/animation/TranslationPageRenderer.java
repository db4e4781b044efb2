/*
 * Draws both bitmaps shifted by the same clamped offset, one page width apart, so the two pages
 * move together.
 */
package com.belvira.modules.widgets.read.animation;

import android.graphics.Canvas;

import com.belvira.modules.widgets.read.PageView;
import com.belvira.modules.widgets.read.enums.PageDirection;

/**
 * 平移：两页一起水平移动
 */
public class TranslationPageRenderer extends PageRenderer {

    public TranslationPageRenderer(int width, int height, PageView view, PageEvents.PageEventCallback callback) {
        super(width, height, view, callback);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        // For example, with width 1080 and a NEXT offset of -400, the leaving page spans -400..680
        // and the target spans 680..1760.
        float offset = getOffset();
        if (direction == PageDirection.NEXT) {
            canvas.drawBitmap(curBitmap, offset, 0, null);
            canvas.drawBitmap(nextBitmap, offset + width, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, offset - width, 0, null);
            canvas.drawBitmap(curBitmap, offset, 0, null);
        }
    }
}
