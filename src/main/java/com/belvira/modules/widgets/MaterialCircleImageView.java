/*
 * A circular image view filled with one colour. On Lollipop and later it uses a plain oval
 * background with elevation. On older versions it uses a custom oval shape that draws a
 * radial-gradient circle under the fill, on a software layer so the paint's shadow layer can
 * render. The shadow radius, offset and gradient colours are set by the constants and values in
 * this class.
 */
package com.belvira.modules.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 材质设计风格圆形 View
 */
public class MaterialCircleImageView extends AppCompatImageView {

    protected static final int SHADOW_RADIUS = 0;

    protected static final int SHADOW_OFFSET = 0;

    public MaterialCircleImageView(Context context, int color) {
        super(context);
        ShapeDrawable bgDrawable;
        // Elevation needs API 21, so older versions take the custom shape path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgDrawable = new ShapeDrawable(new OvalShape());
            setElevation(SHADOW_RADIUS);
        } else {
            ShadowOval oval = new ShadowOval();

            bgDrawable = new ShapeDrawable(oval);
            // Hardware layers ignore paint shadow layers on these versions, so the view draws in
            // software.
            setLayerType(LAYER_TYPE_SOFTWARE, bgDrawable.getPaint());
            bgDrawable.getPaint().setShadowLayer(SHADOW_RADIUS, 0.0f, SHADOW_OFFSET, 0);
        }
        bgDrawable.getPaint().setColor(color);
        setBackground(bgDrawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.setMeasuredDimension(getMeasuredWidth(),getMeasuredHeight());
        }
    }

    private class ShadowOval extends OvalShape {

        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        ShadowOval() {
            // The shape rectangle may still be empty here, so onResize builds the gradient again
            // once a real size is known.
            initGradient((int) super.rect().width());
        }

        private void initGradient(int width) {
            // The centre is half the width on both axes, so the gradient assumes a square shape.
            gradient = new RadialGradient(
                    width / 2.0f, width / 2.0f, 0.1f,
                    new int[]{0, 0}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // The circles use the view size, not the shape bounds. Example: a 48x48 view draws
            // both circles at 24,24 with radius 24; a wider than tall view gets a radius of half
            // the width.
            final int viewWidth = MaterialCircleImageView.this.getWidth();
            final int viewHeight = MaterialCircleImageView.this.getHeight();
            final float x1 = viewWidth / 2.0f;
            final float y1 = viewHeight / 2.0f;
            // The gradient circle is drawn first so the colour fill covers it.
            canvas.drawCircle(x1, y1, x1, shadowPaint);
            canvas.drawCircle(x1, y1, x1, paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient for the new width so its centre follows the size.
            initGradient((int) width);
        }
    }

}
