/*
 * Turns pages without animation: while the finger is down the leaving page stays on screen, and on
 * release finishTurn runs at once instead of a scroll.
 */
package com.belvira.modules.widgets.read.animation;

import android.graphics.Canvas;

import com.belvira.modules.widgets.read.PageView;

/**
 * 无动画：松手时直接换页
 */
public class NonePageRenderer extends PageRenderer {

    public NonePageRenderer(int width, int height, PageView view, PageEvents.PageEventCallback callback) {
        super(width, height, view, callback);
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        canvas.drawBitmap(curBitmap, 0, 0, null);
    }

    @Override
    protected void startScroll() {
        finishTurn();
    }
}
