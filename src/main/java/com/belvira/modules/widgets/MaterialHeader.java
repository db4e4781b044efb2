/*
 * Drives a pull-to-refresh header that shows a Material-style circular spinner, using a circle
 * view that starts hidden above the header's top edge. onMoving redraws the arc, arrow, rotation
 * and fade from the drag distance and slides the circle down with the pull. onStartAnimator starts
 * the spin and animates the circle to the header's vertical centre. onFinish stops the spin and
 * shrinks the circle to nothing. onStateChanged restores the circle when a new pull begins, and
 * the finished flag keeps onMoving from redrawing between finish and that next pull.
 */
package com.belvira.modules.widgets;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.header.internal.MaterialProgressDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.belvira.reader.R;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    // Upper limit for the arc's end trim, so the arc never closes into a full ring; the editor
    // preview draws the arc at exactly this value.
    protected final static float SPIN_END_RATIO = 0.8f;
    @VisibleForTesting
    protected final static int CIRCLE_SIZE_DP = 40;

    // Set true by onFinish and back to false when a new pull starts.
    protected boolean finished;
    protected int circleSize;
    // Last state passed to onStateChanged; onMoving skips the arc drawing while it is Refreshing.
    protected com.scwang.smartrefresh.layout.constant.RefreshState state;

    protected MaterialProgressDrawable progressDrawable;

    protected MaterialCircleImageView circleView;
    // Only set in the layout editor, to half the header height, so onLayout can centre a static
    // preview spinner.
    protected int previewOffset;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The header asks for at least 100dp of height and uses the layout's full height through
        // the MatchLayout spinner style.
        this.setMinimumHeight(com.scwang.smartrefresh.layout.util.SmartUtil.dp2px(100));
        this.mSpinnerStyle = SpinnerStyle.MatchLayout;

        int themeColor =  context.getResources().getColor(R.color.themeColor);
        progressDrawable = new MaterialProgressDrawable(this);
        // White arc on a theme-coloured disc, fully opaque.
        progressDrawable.setColorSchemeColors(new int[]{0xFFFFFFFF});
        progressDrawable.setBackgroundColor(themeColor);
        progressDrawable.setAlpha(0xFF);

        circleView = new MaterialCircleImageView(context, themeColor);
        circleView.setImageDrawable(progressDrawable);

        this.addView(circleView);
        // Pixel size of the circle: for example 40dp at density 3 gives 120px. onMeasure, onLayout
        // and the translation maths all use it.
        circleSize = (int) (CIRCLE_SIZE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The header takes the full size offered by both specs, whatever their mode, and the
        // circle is always measured as an exact circleSize square.
        super.setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        circleView.measure(
                MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        final View child = circleView;
        final int width = getMeasuredWidth();
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        if (isInEditMode() && previewOffset > 0) {
            // Editor preview: show the spinner fully drawn in the middle of the header
            final int cTop = previewOffset - (childHeight / 2);
            child.layout((width / 2) - (childWidth / 2), cTop, (width / 2) + (childWidth / 2), cTop + childHeight);
            progressDrawable.showArrow(true);
            progressDrawable.setStartEndTrim(0, SPIN_END_RATIO);
            progressDrawable.setArrowScale(1f);
            child.setAlpha(1);
            child.setVisibility(VISIBLE);
        } else {
            // Outside the editor the circle sits just above the visible top, from -circleSize down
            // to 0, so it appears only through the translation set in onMoving and
            // onStartAnimator.
            child.layout((width / 2) - (childWidth / 2), -circleSize, (width / 2) + (childWidth / 2), childHeight - circleSize);
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // Runs while the user drags, or after release while the spinner is idle and no finish has
        // happened. Once the spinner runs, or after onFinish, the circle is left to its
        // animations.
        if (isDragging || (!progressDrawable.isRunning() && !finished)) {
            View child = circleView;
            if (state != com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {

                float originalDragPercent = offset * 1.0f / headerHeight;
                float dragPercent = Math.min(1f, Math.abs(originalDragPercent));

                // Nothing is drawn for the first 40% of the pull; the remaining 60% maps onto
                // 0..1. Example: offset 150, header 100 gives dragPercent 1 and adjustedPercent 1.
                float adjustedPercent = (float) Math.max(dragPercent - .4, 0) * 5 / 3;
                float extraOS = Math.abs(offset) - headerHeight;

                // Overscroll beyond the header height adds extra spin, capped at twice the header
                // height. Continuing the example: extraOS 50 gives 0.5, and tensionPercent (0.125
                // - 0.015625) * 2 = 0.21875.
                float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, headerHeight * 2) / headerHeight);
                float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2;

                progressDrawable.showArrow(true);
                float strokeStart = adjustedPercent * .8f;
                progressDrawable.setStartEndTrim(0, Math.min(SPIN_END_RATIO, strokeStart));
                progressDrawable.setArrowScale(Math.min(1f, adjustedPercent));

                // For the example: (-0.25 + 0.4 + 0.4375) * 0.5 = 0.29375.
                float rotation = (-0.25f + .4f * adjustedPercent + tensionPercent * 2) * .5f;
                progressDrawable.setProgressRotation(rotation);
                // The circle fades in over the first half of the header height, so offset 40 with
                // header 100 gives alpha 0.8.
                child.setAlpha(Math.min(1, originalDragPercent * 2));
            }
            float translationY = offset;
            // The circle follows the finger 1:1 at first, then at half speed. With offset 150 and
            // an 80px circle: min(150, 75 + 40) = 115.
            child.setTranslationY(Math.min(translationY, translationY / 2 + circleSize / 2f));
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int maxDragHeight) {
        progressDrawable.start();
        View child = circleView;
        // Moves the circle so its centre is at half the header height: its top goes from
        // -circleSize to headHeight/2 - circleSize/2.
        int translate = headHeight / 2 + circleSize / 2;
        if ((int) child.getTranslationY() != translate) {
            child.animate().translationY(headHeight / 2f + circleSize / 2f);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headHeight, int maxDragHeight) {
        // Passes false to the kernel's default content translation request for this header, and in
        // the editor stores the preview offset used by onLayout.
        kernel.requestDefaultTranslationContentFor(this, false);
        if (isInEditMode()) {
            previewOffset = headHeight / 2;
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull com.scwang.smartrefresh.layout.constant.RefreshState oldState, @NonNull com.scwang.smartrefresh.layout.constant.RefreshState newState) {
        View child = circleView;
        state = newState;
        switch (newState) {
            case PullDownToRefresh:
                // Undoes the scale-to-zero from onFinish and clears the drag translation, so each
                // new pull starts with a full-size circle at its hidden position.
                finished = false;
                child.setVisibility(VISIBLE);
                child.setTranslationY(0);
                child.setScaleX(1);
                child.setScaleY(1);
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        View child = circleView;
        progressDrawable.stop();
        // The circle shrinks away rather than sliding back. finished then blocks onMoving until
        // the next PullDownToRefresh.
        child.animate().scaleX(0).scaleY(0);
        finished = true;
        return 0;
    }
}
