/*
 * Shared touch handling and animation state for page turns. A drag past the touch slop, or a tap,
 * sets the direction in startTurn, which copies the shown page into curBitmap and asks the
 * callback to move the position. Moves update touchX/touchY and the cancel flag. On release a
 * linear Scroller, stepped by computeScroll, runs until finishTurn reports the result. Subclasses
 * draw the two bitmaps from these fields in drawTurn and may replace startScroll.
 */
package com.belvira.modules.widgets.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.belvira.modules.widgets.read.PageView;
import com.belvira.modules.widgets.read.enums.PageDirection;

/**
 * 翻页动画基类。静止时显示 getBitmap()，PageLoader 把要显示的页画在上面；
 * 翻页时 curBitmap 保留离开的那一页，getBitmap() 是翻到的那一页。
 */
public abstract class PageRenderer {

    protected final int width;
    protected final int height;
    protected final PageView view;
    protected final PageEvents.PageEventCallback callback;
    private final Scroller scroller;
    private final int touchSlop;

    // 离开的页
    protected Bitmap curBitmap;
    // 显示的页 / 翻到的页
    protected Bitmap nextBitmap;

    // 按下的点
    protected float startX;
    protected float startY;
    // 当前的点
    protected float touchX;
    protected float touchY;
    private float lastX;

    protected PageDirection direction = PageDirection.NONE;
    // 手指回退，翻页取消
    protected boolean cancelled;
    private boolean newChapter;
    // 本次手势已无页可翻
    private boolean ignored;
    // 从翻页开始到动画结束
    private boolean animating;
    // 松手后的自动动画
    private boolean running;

    public PageRenderer(int width, int height, PageView view, PageEvents.PageEventCallback callback) {
        this.width = width;
        this.height = height;
        this.view = view;
        this.callback = callback;
        this.scroller = new Scroller(view.getContext(), new LinearInterpolator());
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        curBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getBitmap() {
        return nextBitmap;
    }

    /**
     * PageLoader 换页时调用：显示中的页留作离开的页，getBitmap() 随后画上新页
     */
    public void reset() {
        // Swapping instead of copying keeps the page that was on screen as the leaving page and
        // hands out the other buffer to be painted over.
        Bitmap bitmap = curBitmap;
        curBitmap = nextBitmap;
        nextBitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        if (animating) {
            drawTurn(canvas);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    /**
     * 翻页中的绘制
     */
    protected abstract void drawTurn(Canvas canvas);

    public boolean isAnimating() {
        return animating;
    }

    /**
     * True only during the release animation, from scrollTo until finishTurn; isAnimating also
     * covers the drag before it.
     */
    public boolean isBusy() {
        return running;
    }

    public void release() {
        curBitmap.recycle();
        nextBitmap.recycle();
    }

    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                touchX = x;
                touchY = y;
                lastX = x;
                direction = PageDirection.NONE;
                cancelled = false;
                ignored = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ignored) {
                    break;
                }
                if (!animating) {
                    // A turn starts only once the finger leaves the slop square in either axis.
                    // The direction is NEXT only for a leftward drag, so a purely vertical drag
                    // turns to the previous page.
                    if (Math.abs(x - startX) < touchSlop && Math.abs(y - startY) < touchSlop) {
                        break;
                    }
                    // When there is no page in that direction, the rest of the gesture is ignored,
                    // including ACTION_UP, so no tap turn follows.
                    if (!startTurn(x < startX)) {
                        ignored = true;
                        break;
                    }
                }
                // The cancel flag follows the last horizontal step. Moving right in a NEXT turn,
                // or left in a PREV turn, cancels it; a step with no x change keeps the previous
                // value. The first step compares against the down point, so it never cancels.
                if (x != lastX) {
                    cancelled = direction == PageDirection.NEXT ? x > lastX : x < lastX;
                }
                lastX = x;
                touchX = x;
                touchY = y;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (ignored) {
                    break;
                }
                if (!animating) {
                    // 点击：右半边向后翻，左半边向前翻
                    if (!startTurn(x >= width / 2f)) {
                        break;
                    }
                }
                startScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (animating && !running) {
                    cancelled = true;
                    startScroll();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 定下方向并让 PageLoader 换页，无页可翻时返回 false
     */
    private boolean startTurn(boolean next) {
        callback.onTurnStart();
        // The shown page is copied into curBitmap before the turn callbacks run, which may repaint
        // getBitmap(), so the leaving page survives the position change.
        new Canvas(curBitmap).drawBitmap(nextBitmap, 0, 0, null);
        if (next) {
            if (callback.turnToNextPage()) {
                newChapter = false;
            } else if (callback.turnToNextChapter()) {
                newChapter = true;
            } else {
                return false;
            }
            direction = PageDirection.NEXT;
        } else {
            if (callback.turnToPrevPage()) {
                newChapter = false;
            } else if (callback.turnToPrevChapter()) {
                newChapter = true;
            } else {
                return false;
            }
            direction = PageDirection.PREV;
        }
        animating = true;
        return true;
    }

    /**
     * 松手后的动画，默认水平滑完或滑回
     */
    protected void startScroll() {
        // Targets are measured from startX so that getOffset reaches exactly -width or width. With
        // width 1080 and startX 900, a NEXT turn ends at touchX -180; a cancelled turn returns to
        // startX, offset 0.
        float dx = 0;
        if (!cancelled) {
            dx = direction == PageDirection.NEXT ? -width : width;
        }
        scrollTo(startX + dx, touchY);
    }

    protected void scrollTo(float x, float y) {
        int dx = (int) (x - touchX);
        int dy = (int) (y - touchY);
        // Duration scales with distance: 400ms for a full width, and never under 100ms. For
        // example, 540px on a 1080px page takes 200ms.
        int duration = Math.max(100, (int) (400f * Math.abs(dx) / width));
        scroller.startScroll((int) touchX, (int) touchY, dx, dy, duration);
        // running is set before the redraw is requested, because computeScroll does nothing while
        // it is false.
        running = true;
        view.postInvalidate();
    }

    public void computeScroll() {
        if (!running) {
            return;
        }
        // Each call moves the touch point to the scroller's position and requests another frame;
        // the first call after the scroll ends finishes the turn.
        if (scroller.computeScrollOffset()) {
            touchX = scroller.getCurrX();
            touchY = scroller.getCurrY();
            view.postInvalidate();
        } else {
            finishTurn();
        }
    }

    /**
     * 翻页结束：取消的回到原页，重画当前页并通知
     */
    protected void finishTurn() {
        // State is cleared before the callbacks so they see a renderer at rest. cancel() runs
        // before invalidatePage so that the restored page is the one repainted.
        running = false;
        animating = false;
        direction = PageDirection.NONE;
        if (cancelled) {
            callback.cancel();
        }
        view.invalidatePage();
        callback.updatePageState(cancelled, newChapter);
    }

    /**
     * 水平偏移：向后翻在 [-width, 0]，向前翻在 [0, width]
     */
    protected float getOffset() {
        float dx = touchX - startX;
        if (direction == PageDirection.NEXT) {
            return Math.max(-width, Math.min(0, dx));
        }
        return Math.max(0, Math.min(width, dx));
    }
}
