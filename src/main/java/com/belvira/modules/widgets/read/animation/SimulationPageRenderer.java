/*
 * Draws the curl turn from the current touchX/touchY. On every frame, drawTurn recomputes all fold
 * points through computePoints, builds three paths from them and paints three layers: the turning
 * page outside the curl, the page beneath in the uncovered area, and the turning page's back
 * mirrored across the fold. All points are reused fields overwritten each frame. Release uses its
 * own scroll targets, which carry the touch point past the left edge or back to the corner.
 */
package com.belvira.modules.widgets.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.Shader;

import com.belvira.modules.widgets.read.PageView;
import com.belvira.modules.widgets.read.enums.PageDirection;

/**
 * 仿真翻页：从右上或右下角卷起页面。
 * 折线是触点 a 与页角 f 的中垂线，两条贝塞尔曲线（c-e-b 与 k-h-j）勾出卷起的部分；
 * 卷起处露出下一页，折过来的页背是当前页沿折线的镜像。向前翻是反过来卷回。
 */
public class SimulationPageRenderer extends PageRenderer {

    private final Path curlPath = new Path();
    private final Path nextPath = new Path();
    private final Path backPath = new Path();
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    // 页角
    private final PointF corner = new PointF();
    // 触点
    private final PointF touch = new PointF();
    // 贝塞尔控制点
    private final PointF control1 = new PointF();
    private final PointF control2 = new PointF();
    // 贝塞尔起点
    private final PointF start1 = new PointF();
    private final PointF start2 = new PointF();
    // 贝塞尔终点
    private final PointF end1 = new PointF();
    private final PointF end2 = new PointF();
    // 贝塞尔曲线中点
    private final PointF vertex1 = new PointF();
    private final PointF vertex2 = new PointF();

    /**
     * The back paint's color matrix maps each RGB channel c to 0.55c + 80 and keeps alpha, so 255
     * becomes about 220 and 0 becomes 80, pulling the page back toward grey.
     */
    public SimulationPageRenderer(int width, int height, PageView view, PageEvents.PageEventCallback callback) {
        super(width, height, view, callback);
        // 页背褪色
        backPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                0.55f, 0, 0, 0, 80,
                0, 0.55f, 0, 0, 80,
                0, 0, 0.55f, 0, 80,
                0, 0, 0, 1, 0})));
    }

    @Override
    protected void startScroll() {
        // NEXT ends with the touch point at x = -width, or back at width if cancelled, on the top
        // or bottom edge of the chosen corner. PREV ends at startX + width, which its mapping in
        // computePoints turns into touch x = width, or at startX when cancelled.
        if (direction == PageDirection.NEXT) {
            scrollTo(cancelled ? width : -width, startY < height / 3f ? 0 : height);

        } else {
            scrollTo(cancelled ? startX : startX + width, touchY);
        }
    }

    @Override
    protected void drawTurn(Canvas canvas) {
        computePoints();
        boolean next = direction == PageDirection.NEXT;
        Bitmap front = next ? curBitmap : nextBitmap;
        Bitmap under = next ? nextBitmap : curBitmap;

        // curlPath is the lifted region: from start1 along curve 1 to end1, then the touch point,
        // end2, back along curve 2 to start2, and the corner. nextPath cuts it at the curve
        // midpoints to the uncovered part, and backPath is the flap beyond them.
        curlPath.reset();
        curlPath.moveTo(start1.x, start1.y);
        curlPath.quadTo(control1.x, control1.y, end1.x, end1.y);
        curlPath.lineTo(touch.x, touch.y);
        curlPath.lineTo(end2.x, end2.y);
        curlPath.quadTo(control2.x, control2.y, start2.x, start2.y);
        curlPath.lineTo(corner.x, corner.y);
        curlPath.close();

        nextPath.reset();
        nextPath.moveTo(start1.x, start1.y);
        nextPath.lineTo(vertex1.x, vertex1.y);
        nextPath.lineTo(vertex2.x, vertex2.y);
        nextPath.lineTo(start2.x, start2.y);
        nextPath.lineTo(corner.x, corner.y);
        nextPath.close();

        backPath.reset();
        backPath.moveTo(vertex2.x, vertex2.y);
        backPath.lineTo(vertex1.x, vertex1.y);
        backPath.lineTo(end1.x, end1.y);
        backPath.lineTo(touch.x, touch.y);
        backPath.lineTo(end2.x, end2.y);
        backPath.close();

        float shadowLength = (float) Math.hypot(touch.x - corner.x, touch.y - corner.y) / 4;

        // 未卷起的部分
        canvas.save();
        canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        canvas.drawBitmap(front, 0, 0, null);
        canvas.restore();

        // 卷起处露出的下一页
        canvas.save();
        canvas.clipPath(curlPath);
        canvas.clipPath(nextPath);
        canvas.drawBitmap(under, 0, 0, null);
        drawShadow(canvas, corner, shadowLength);
        canvas.restore();

        // 页背：沿折线 control1-control2 镜像
        float dis = (float) Math.hypot(corner.x - control1.x, control2.y - corner.y);
        // control1 and control2 both lie on the perpendicular bisector of touch and corner, so
        // reflecting across their line maps the corner onto the touch point. u is that line's unit
        // direction, and the two translations move the axis through control1.
        float ux = (corner.x - control1.x) / dis;
        float uy = (control2.y - corner.y) / dis;
        matrix.setValues(new float[]{
                1 - 2 * uy * uy, 2 * ux * uy, 0,
                2 * ux * uy, 1 - 2 * ux * ux, 0,
                0, 0, 1});
        matrix.preTranslate(-control1.x, -control1.y);
        matrix.postTranslate(control1.x, control1.y);
        canvas.save();
        canvas.clipPath(curlPath);
        canvas.clipPath(backPath);
        canvas.drawBitmap(front, matrix, backPaint);
        drawShadow(canvas, touch, shadowLength);
        canvas.restore();
    }

    /**
     * 沿 vertex1-vertex2 的阴影，朝 toward 一侧渐淡
     */
    private void drawShadow(Canvas canvas, PointF toward, float length) {
        // The gradient runs along the normal of vertex1-vertex2, flipped to face toward. drawPaint
        // fills only the current clip, and beyond length the clamped gradient is transparent.
        float vx = vertex2.x - vertex1.x;
        float vy = vertex2.y - vertex1.y;
        float len = (float) Math.hypot(vx, vy);
        if (len == 0 || length == 0) {
            return;
        }
        float nx = -vy / len;
        float ny = vx / len;
        if ((toward.x - vertex1.x) * nx + (toward.y - vertex1.y) * ny < 0) {
            nx = -nx;
            ny = -ny;
        }
        shadowPaint.setShader(new LinearGradient(vertex1.x, vertex1.y, vertex1.x + nx * length, vertex1.y + ny * length,
                0x55000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawPaint(shadowPaint);
    }

    private void computePoints() {
        boolean next = direction == PageDirection.NEXT;
        // 向后翻按下的位置定页角：上三分之一卷右上角，中间水平翻，其余卷右下角；向前翻都水平翻
        boolean top = next && startY < height / 3f;
        // Example for NEXT on a 1920px-high page: startY 300 curls the top right corner, 900 gives
        // a flat turn, and 1500 curls the bottom right corner.
        boolean flat = !next || (startY >= height / 3f && startY <= height * 2 / 3f);
        float inward = top ? 1 : -1;
        corner.set(width, top ? 0 : height);
        if (next) {
            touch.set(touchX, flat ? corner.y + inward : touchY);
        } else {
            // For PREV, a drag distance d gives touch x = 2d - width, so the fold's midpoint sits
            // at x = d. Width 1080 and d 300 give touch x -480 and midpoint 300.
            touch.set(-width + 2 * (touchX - startX), corner.y + inward);
        }
        // Keeping the touch point at least 1px left of the corner and 1px inside its edge keeps
        // the divisors in computeBezier away from zero. For example, touchY 1925 at the bottom
        // corner of a 1920px page becomes 1919.
        touch.x = Math.min(touch.x, corner.x - 1);
        if ((touch.y - corner.y) * inward < 1) {
            touch.y = corner.y + inward;
        }
        computeBezier();
        // 折线越过左边时按比例收回触点，让页面保持连着书脊
        if (touch.x > 0 && touch.x < width && start1.x < 0) {
            // The whole construction scales linearly with touch minus corner, about the corner, so
            // scaling by width over corner.x - start1.x lands start1 exactly on x = 0.
            float scale = width / (corner.x - start1.x);
            touch.set(corner.x - (corner.x - touch.x) * scale, corner.y - (corner.y - touch.y) * scale);
            computeBezier();
        }
        start2.set(corner.x, control2.y - (corner.y - control2.y) / 2);
        intersect(end1, touch, control1, start1, start2);
        intersect(end2, touch, control2, start1, start2);
        // Quadratic Bezier midpoints at t = 0.5, (start + 2*control + end)/4, which form the edge
        // between the uncovered page and the flap.
        vertex1.set((start1.x + 2 * control1.x + end1.x) / 4, (2 * control1.y + start1.y + end1.y) / 4);
        vertex2.set((start2.x + 2 * control2.x + end2.x) / 4, (2 * control2.y + start2.y + end2.y) / 4);
    }

    private void computeBezier() {
        float middleX = (touch.x + corner.x) / 2;
        float middleY = (touch.y + corner.y) / 2;
        // control1 is where the perpendicular bisector of touch and corner meets the corner's
        // horizontal edge, and control2 is where it meets the right edge. start1 lies half the
        // corner-to-control1 distance beyond control1.
        control1.set(middleX - (corner.y - middleY) * (corner.y - middleY) / (corner.x - middleX), corner.y);
        control2.set(corner.x, middleY - (corner.x - middleX) * (corner.x - middleX) / (corner.y - middleY));
        start1.set(control1.x - (corner.x - control1.x) / 2, corner.y);
    }

    /**
     * 直线 p1-p2 与 p3-p4 的交点
     */
    private static void intersect(PointF out, PointF p1, PointF p2, PointF p3, PointF p4) {
        double d = (double) (p1.x - p2.x) * (p3.y - p4.y) - (double) (p1.y - p2.y) * (p3.x - p4.x);
        // Parallel lines give a zero determinant, and the second point is returned instead of
        // dividing; products use double to limit rounding.
        if (d == 0) {
            out.set(p2);
            return;
        }
        double c1 = (double) p1.x * p2.y - (double) p1.y * p2.x;
        double c2 = (double) p3.x * p4.y - (double) p3.y * p4.x;
        out.set((float) ((c1 * (p3.x - p4.x) - (p1.x - p2.x) * c2) / d),
                (float) ((c1 * (p3.y - p4.y) - (p1.y - p2.y) * c2) / d));
    }
}
