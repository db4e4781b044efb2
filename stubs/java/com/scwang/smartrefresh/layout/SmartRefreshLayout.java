// Stand-in for SmartRefreshLayout 1.x (not served): a layout around one content view (its first child that is
// not a header) and an optional RefreshHeader child. Pulling the content down while it is at its top starts a
// refresh; dragging up while the content cannot scroll further down starts a load-more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The pull distance is half the finger's travel. */
    protected static final float DRAG_RATE = 0.5f;
    protected static final int SPINNER_DURATION = 250;

    protected View mRefreshContent;
    protected RefreshHeader mRefreshHeader;
    protected int mHeaderHeight;
    protected int mHeaderMaxDragHeight;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mNoMoreData = false;
    protected boolean mTranslateContent = true;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;
    protected int mSpinner;
    protected ValueAnimator mSpinnerAnimator;
    protected float mTouchY;
    protected boolean mIsBeingDragged;
    protected final int mTouchSlop;

    /**
     * Only this one request is served. The library's kernel also lets a header move the spinner,
     * set the state and ask for its background to be drawn.
     */
    protected final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDefaultTranslationContentFor(@NonNull RefreshInternal internal, boolean translation) {
            if (internal == mRefreshHeader) {
                mTranslateContent = translation;
            }
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = SmartUtil.dp2px(100);
        mHeaderMaxDragHeight = mHeaderHeight * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null && child instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader != null) {
            bringChildToFront(mRefreshHeader.getView());
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, mHeaderMaxDragHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int width = paddingH;
        int height = paddingV;
        if (mRefreshContent != null) {
            LayoutParams lp = mRefreshContent.getLayoutParams();
            mRefreshContent.measure(getChildMeasureSpec(widthMeasureSpec, paddingH, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
            width += mRefreshContent.getMeasuredWidth();
            height += mRefreshContent.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (mRefreshHeader != null) {
            int headerHeight = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.MatchLayout ? getMeasuredHeight() : mHeaderHeight;
            mRefreshHeader.getView().measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mRefreshContent != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            mRefreshContent.layout(left, top, left + mRefreshContent.getMeasuredWidth(), top + mRefreshContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            // A Translate header waits above the top edge and is pulled into view; a MatchLayout one covers the layout.
            int top = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.MatchLayout ? 0 : -header.getMeasuredHeight();
            header.layout(0, top, header.getMeasuredWidth(), top + header.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mRefreshContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mTouchY;
                if (!mIsBeingDragged && mState == RefreshState.None) {
                    if (dy > mTouchSlop && mEnableRefresh && !mRefreshContent.canScrollVertically(-1)) {
                        // The pull takes over the gesture: the content gets a cancel and no further events.
                        mIsBeingDragged = true;
                        mTouchY += mTouchSlop;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        setState(RefreshState.PullDownToRefresh);
                    } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !mRefreshContent.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
                if (mIsBeingDragged) {
                    int spinner = (int) (Math.max(0, e.getY() - mTouchY) * DRAG_RATE);
                    // The pull is linear at half the finger's travel and stops hard at twice the
                    // header height. The library damps the pull as it nears a maximum, which by
                    // default is a larger multiple of the header height.
                    moveSpinner(Math.min(spinner, mHeaderMaxDragHeight), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        animateSpinner(0, RefreshState.None);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (mRefreshHeader != null) {
            if (mRefreshHeader.getSpinnerStyle() != SpinnerStyle.MatchLayout) {
                mRefreshHeader.getView().setTranslationY(spinner);
            }
            mRefreshHeader.onMoving(isDragging, spinner * 1f / mHeaderHeight, spinner, mHeaderHeight, mHeaderMaxDragHeight);
        }
        if (mTranslateContent && mRefreshContent != null) {
            mRefreshContent.setTranslationY(spinner);
        }
        if (isDragging) {
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
    }

    /** Moves the spinner to target; endState, if any, is set once it gets there. */
    protected void animateSpinner(int target, final RefreshState endState) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        mSpinnerAnimator = ValueAnimator.ofInt(mSpinner, target);
        mSpinnerAnimator.setDuration(SPINNER_DURATION);
        mSpinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((int) animation.getAnimatedValue(), false);
                // A cancelled animation never gets here, so only the latest one sets the state.
                if (endState != null && animation.getAnimatedFraction() >= 1f) {
                    setState(endState);
                }
            }
        });
        mSpinnerAnimator.start();
    }

    protected void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderMaxDragHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    protected void startLoadMore() {
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    protected void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState != state) {
            mState = state;
            if (mRefreshHeader != null) {
                mRefreshHeader.onStateChanged(this, oldState, state);
            }
        }
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    /** Ends a running refresh; the first page is loaded again, so more pages may follow. */
    @Override
    public SmartRefreshLayout finishRefresh() {
        // This stub has no minimum time for showing the refresh, so a listener that finishes at
        // once closes the header right away. It waits only for the header's own onFinish delay.
        if (mState == RefreshState.Refreshing) {
            int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
            setState(RefreshState.RefreshFinish);
            mNoMoreData = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSpinner(0, RefreshState.None);
                }
            }, delay);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
