// Stand-in for SmartRefreshLayout 1.x (not served): the callbacks a header gets from its SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The library's interface also declares setPrimaryColors, onReleased and onHorizontalDrag, which
 * this stub leaves out, so a header here need not implement them.
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /** Once, after the layout has taken the header in. */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** Each time the pull distance changes, while dragging and while it springs back. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** When a released pull starts the refresh. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** When the refresh ends; returns how many milliseconds the header wants before it is pushed back. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
