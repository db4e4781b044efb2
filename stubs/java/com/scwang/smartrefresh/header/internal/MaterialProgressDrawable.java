// Stand-in for SmartRefreshLayout 1.x header module (not served): the Material spinner drawn inside a header's
// circle: an arc (with an arrow head while pulled) set by trim and rotation, which spins once started.
package com.scwang.smartrefresh.header.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/**
 * This stub does not override getIntrinsicWidth or getIntrinsicHeight, so they give the Drawable
 * default of -1, and the ring scales with the bounds. The library's drawable reports a fixed
 * circle size.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    protected static final int ANIMATION_DURATION = 1332;
    /** The ring's radius and stroke, as parts of the drawable's radius (8.75dp and 2.5dp in a 40dp circle). */
    protected static final float RING_RADIUS_RATIO = 0.4375f;
    protected static final float STROKE_RATIO = 0.125f;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mRingBounds = new RectF();
    protected final Path mArrow = new Path();
    protected int[] mColors = new int[]{0xFF000000};
    protected int mColorIndex;
    protected int mBackgroundColor;
    protected int mAlpha = 0xFF;
    protected boolean mShowArrow;
    protected float mStartTrim;
    protected float mEndTrim;
    protected float mArrowScale;
    protected float mRotation;
    /** Spin progress, 0 to 1, of the running animation. */
    protected float mSpin;
    protected ValueAnimator mAnimator;

    /**
     * The parent is ignored here, and start() runs its own ValueAnimator. The library runs the
     * spin as an animation on this parent view.
     */
    public MaterialProgressDrawable(View parent) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setColorSchemeColors(int... colors) {
        mColors = colors;
        mColorIndex = 0;
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidateSelf();
    }

    public void showArrow(boolean show) {
        if (mShowArrow != show) {
            mShowArrow = show;
            invalidateSelf();
        }
    }

    /** Start and end of the arc, as parts of a full turn. */
    public void setStartEndTrim(float startAngle, float endAngle) {
        mStartTrim = startAngle;
        mEndTrim = endAngle;
        invalidateSelf();
    }

    public void setArrowScale(float scale) {
        if (mArrowScale != scale) {
            mArrowScale = scale;
            invalidateSelf();
        }
    }

    /** Turns the whole arc, as a part of a full turn. */
    public void setProgressRotation(float rotation) {
        mRotation = rotation;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        if (mBackgroundColor != 0) {
            mBackgroundPaint.setColor(mBackgroundColor);
            mBackgroundPaint.setAlpha(Math.min(mAlpha, mBackgroundPaint.getAlpha()));
            canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        }
        float ringRadius = radius * RING_RADIUS_RATIO;
        float stroke = radius * STROKE_RATIO;
        mRingBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColors[mColorIndex % mColors.length]);
        mPaint.setAlpha(mAlpha);

        float startTrim = mStartTrim;
        float endTrim = mEndTrim;
        // The spin here is one linear turn with a fixed grow-and-shrink arc, and the colour jumps
        // at each repeat. The library eases the arc's trims and fades between scheme colours.
        if (isRunning()) {
            // The arc grows to 80% of the ring in the first half of a turn and shrinks back in the second.
            float grow = mSpin < 0.5f ? mSpin * 2 : (1 - mSpin) * 2;
            startTrim = mSpin;
            endTrim = mSpin + 0.05f + 0.75f * grow;
        }
        float startAngle = (startTrim + mRotation) * 360 + (isRunning() ? mSpin * 360 : 0) - 90;
        float sweepAngle = (endTrim - startTrim) * 360;
        if (sweepAngle != 0) {
            canvas.drawArc(mRingBounds, startAngle, sweepAngle, false, mPaint);
        }
        if (mShowArrow && !isRunning() && mArrowScale > 0) {
            drawArrow(canvas, cx, cy, ringRadius, stroke, startAngle + sweepAngle);
        }
    }

    /** A small triangle at the end of the arc, pointing along it. */
    protected void drawArrow(Canvas canvas, float cx, float cy, float ringRadius, float stroke, float angle) {
        float half = stroke * 1.5f * mArrowScale;
        mArrow.reset();
        mArrow.moveTo(ringRadius - half, 0);
        mArrow.lineTo(ringRadius + half, 0);
        mArrow.lineTo(ringRadius, half);
        mArrow.close();
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(angle);
        Paint.Style style = mPaint.getStyle();
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mArrow, mPaint);
        mPaint.setStyle(style);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpin = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each turn takes the next colour of the scheme.
                mColorIndex = (mColorIndex + 1) % mColors.length;
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mSpin = 0;
        mColorIndex = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null && mAnimator.isStarted();
    }
}
