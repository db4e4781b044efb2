/*
 * Full-screen reading surface that pairs a PageLoader, which paints pages into bitmaps, with a
 * PageRenderer chosen by ReadConfig's page mode, which animates turns and draws the result. Both
 * are sized to the real screen size, not to the view's measured size. The renderer reports turns
 * back through the PageEventCallback methods, and these forward to the loader. invalidatePage has
 * the loader paint into the renderer's bitmap and then schedules onDraw. Taps on the loader's hit
 * rectangles, or in the middle third, go to the TouchListener instead of the renderer.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.belvira.modules.widgets.read.animation.CoverPageRenderer;
import com.belvira.modules.widgets.read.animation.NonePageRenderer;
import com.belvira.modules.widgets.read.animation.PageEvents;
import com.belvira.modules.widgets.read.animation.PageRenderer;
import com.belvira.modules.widgets.read.animation.SimulationPageRenderer;
import com.belvira.modules.widgets.read.animation.TranslationPageRenderer;

/**
 * A page view which can render page in diff types of page animation.
 */
public class PageView extends View implements PageEvents.PageEventCallback {

    /**
     * createPageRenderer replaces this and releasePage sets it to null. getNextBitmap,
     * refreshSettings and invalidatePage use it without a check, so they must not run after
     * releasePage.
     */
    private PageRenderer pageRenderer;
    /**
     * Real screen width in pixels, which is also the base for the middle-third tap zone.
     */
    private int screenWidth;
    private int screenHeight;
    private PageLoader pageLoader;
    /**
     * This may be null; onTurnStart and the tap dispatch in onTouchEvent check it first.
     */
    private TouchListener listener;
    /** True if the current touch sequence began on a loaded page. */
    private volatile boolean touchActive;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] params = QMUIDisplayHelper.getRealScreenSize(context);
        screenWidth = params[0];
        screenHeight = params[1];
        pageLoader = new PageLoader(this, screenWidth, screenHeight);
        createPageRenderer();
    }

    @Override
    public void updatePageState(boolean cancelled, boolean newChapter) {
        if (pageLoader != null) {
            pageLoader.notifyPageState(cancelled, newChapter);
        }
    }

    @Override
    public boolean turnToNextPage() {
        return pageLoader != null && pageLoader.turnToNextPage();
    }

    @Override
    public boolean turnToPrevChapter() {
        return pageLoader != null && pageLoader.turnToPrevChapter();
    }

    @Override
    public void cancel() {
        if (null != pageLoader){
            pageLoader.cancelPageTurn();
        }
    }

    @Override
    public void computeScroll() {
        if (pageRenderer != null) {
            pageRenderer.computeScroll();
        }
    }

    @Override
    public boolean turnToNextChapter() {
        return pageLoader != null && pageLoader.turnToNextChapter();
    }

    @Override
    public boolean turnToPrevPage() {
        return pageLoader != null && pageLoader.turnToPrevPage();
    }

    @Override
    public boolean moveToPrev() {
        // Short-circuits: a chapter turn is tried only when the loader refuses a page turn.
        return turnToPrevPage() || turnToPrevChapter();
    }
    
    private void createPageRenderer() {
        // The old renderer is released before a new one is built so its resources can be
        // reclaimed; gc is only a hint to the runtime.
        if (pageRenderer != null) {
            pageRenderer.release();
            pageRenderer = null;
            Runtime.getRuntime().gc();
        }
        switch (ReadConfig.getPageMode()) {
            case COVER:
                //覆盖效果
                pageRenderer = new CoverPageRenderer(screenWidth, screenHeight, this, this);
                break;
            case TRANSLATION:
                //平移效果
                pageRenderer = new TranslationPageRenderer(screenWidth, screenHeight, this, this);
                break;
            case NONE:
                pageRenderer = new NonePageRenderer(screenWidth, screenHeight, this, this);
                break;
            // SIMULATION and any other mode land here, so this is the fallback renderer.
            default:
                pageRenderer = new SimulationPageRenderer(screenWidth, screenHeight, this, this);
        }
    }

    public void reloadPage() {
        // The renderer comes first, because invalidatePage paints into the bitmap of whichever
        // renderer is current.
        createPageRenderer();
        invalidatePage();
    }

    public Bitmap getNextBitmap() {
        return pageRenderer.getBitmap();
    }

    @NonNull
    public PageLoader getPageLoader() {
        return pageLoader;
    }

    public void releasePage() {
        if (pageLoader != null) {
            pageLoader.detachView();
        }

        if (pageRenderer != null) {
            pageRenderer.release();
            pageRenderer = null;
        }
        Runtime.getRuntime().gc();
    }

    public void refreshSettings() {
        pageRenderer.reset();
        invalidatePage();
    }

    public boolean isPageAnimating() {
        return pageRenderer != null && pageRenderer.isAnimating();
    }

    /**
     * Update bitmap and post invalidate.
     */
    public void invalidatePage() {
        updateBitmap();
        // postInvalidate schedules onDraw and may be called from any thread.
        postInvalidate();
    }

    public void updateBitmap() {
        if (null != pageLoader) {
            pageLoader.drawPage(getNextBitmap());
        }
    }

    @Override
    public boolean moveToNext() {
        return turnToNextPage() || turnToNextChapter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置背景
        canvas.drawColor(ReadConfig.getPageStyle().getBackgroundColor());
        if (null != pageRenderer) {
            pageRenderer.draw(canvas);
        }
    }

    /**
     * Handle touch events. Touches are ignored while the renderer is busy, and a
     * sequence is only followed when it started with a down event on a loaded page.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the renderer is busy every event is refused, a down included, so that whole
        // gesture is lost.
        if (pageRenderer != null && pageRenderer.isBusy()) {
            return false;
        }
        // Moves and ups after a down on an unloaded page are dropped here.
        if (!touchActive && event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touchActive changes only here. A down on an unloaded page still reaches the
                // renderer, but the rest of that gesture does not.
                touchActive = pageLoader.hasLoaded();
                break;
            case MotionEvent.ACTION_UP:
                // Taps are checked only when no turn is animating and a listener is set; otherwise
                // the up goes straight to the renderer.
                if (pageRenderer != null && !pageRenderer.isAnimating() && listener != null) {
                    PageLoader loader = pageLoader;
                    if (loader != null && loader.getCurPage() != null) {
                        // buttonRect maps to a different action for each page state, checked in
                        // the order login, failure, single-chapter pay, whole-book pay, recharge.
                        // The first true state wins, and if none holds the tap falls through to
                        // the other rectangles.
                        if (loader.buttonRect.contains(x, y)) {
                            if (loader.getCurPage().isLogin()) {
                                listener.onLoginClick();
                                return true;
                            }
                            if (loader.getCurPage().isFailure()) {
                                listener.onRetryClick();
                                return true;
                            }
                            if (loader.getCurPage().isPaySingle()) {
                                listener.onBuyChapterClick();
                                return true;
                            }
                            if (loader.getCurPage().isPayWhole()) {
                                listener.onBuyBookClick();
                                return true;
                            }
                            if (loader.getCurPage().isRecharge()) {
                                listener.onRechargeClick();
                                return true;
                            }
                        }
                        // A handled tap returns without calling the renderer, so the renderer
                        // never sees that up.
                        if (loader.autoBuyRect.contains(x, y)) {
                            listener.onAutoBuyClick();
                            return true;
                        }
                        if (loader.videoRect.contains(x,y)) {
                            listener.onVideoClick();
                            return true;
                        }
                        if (loader.rewardRect.contains(x,y)) {
                            listener.onRewardClick();
                            return true;
                        }
                    }
                    // Both ends are open and the division is integer: a width of 1080 gives 360 <
                    // x < 720, and a width of 1000 gives 333 < x < 666.
                    if (x > screenWidth / 3 && x < screenWidth / 3 * 2) {
                        listener.onTapMiddle();
                        return true;
                    }
                }
                break;
        }
        // Downs, moves and unhandled ups reach the renderer, which drives the page turn.
        if (pageRenderer != null) {
            pageRenderer.onTouch(event);
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    public void setTouchListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTurnStart() {
        if (null != listener){
            listener.onPageTurnStart();
        }
    }

    public interface TouchListener {

        /**
         * Specified when the middle third is clicked.
         */
        void onTapMiddle();

        /**
         * Fired when an up lands on the recharge button.
         */
        void onRechargeClick();

        /**
         * Fired when a page turn starts.
         */
        void onPageTurnStart();

        /**
         * Fired when an up lands on the retry button.
         */
        void onRetryClick();

        /**
         * Fired when an up lands on the login button.
         */
        void onLoginClick();

        /**
         * Fired when an up lands on the buy-chapter button.
         */
        void onBuyChapterClick();

        /**
         * Fired when an up lands in autoBuyRect.
         */
        void onAutoBuyClick();

        /**
         * Fired when an up lands in videoRect.
         */
        void onVideoClick();

        /**
         * Fired when an up lands on the buy-whole-book button.
         */
        void onBuyBookClick();

        /**
         * Fired when an up lands in rewardRect.
         */
        void onRewardClick();
    }
}
