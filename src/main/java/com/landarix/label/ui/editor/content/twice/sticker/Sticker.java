/*
 * Base class for label stickers. Subclasses supply size, drawable and drawing, while this class
 * keeps one Matrix that maps the sticker's local box, from (0, 0) to (width, height), onto the
 * screen. The helpers map corners, bounds and centre through that matrix, read rotation angle and
 * scale back from its values, and hit-test points. Preallocated arrays are reused as scratch space
 * across calls on the same instance.
 */
package com.landarix.label.ui.editor.content.twice.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Sticker {

    /**
     * Source-only flags with distinct bits 1, 2, 4, 8 and 16, so positions can be combined with
     * OR.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
        int CENTER = 1;
        int TOP = CENTER << 1;
        int LEFT = CENTER << 2;
        int RIGHT = CENTER << 3;
        int BOTTOM = CENTER << 4;
    }

    private Matrix matrix = new Matrix();
    /**
     * Scratch buffers reused by getMatrixValue and contains so those calls do not allocate arrays
     * each time.
     */
    private final float[] matrixValues = new float[9];
    private final float[] boundPoints = new float[8];
    private final float[] mappedPoints = new float[8];

    private final float[] unRotatedWrapperCorner = new float[8];
    private final float[] unRotatedPoint = new float[2];
    private final RectF trapToRect = new RectF();

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void setDrawable(Drawable drawable);


    public void setMatrix(Matrix matrix) {
        // Copies the values, so later changes to the passed matrix do not move the sticker.
        this.matrix.set(matrix);
    }

    public Matrix getMatrix() {
        // Returns the live matrix, so changing it moves the sticker directly.
        return matrix;
    }


    /**
     * 得到还没有经过匹配的四个点，即对应于浮层的四个点
     */
    public float[] getBoundPoints() {
        float[] points = new float[8];
        getBoundPoints(points);
        return points;
    }

    public void getBoundPoints(float[] points) {
        // Corners go in as x, y pairs in the order top-left, top-right, bottom-left, bottom-right;
        // the array needs at least eight slots.
        points[0] = 0;
        points[1] = 0;
        points[2] = getWidth();
        points[3] = 0;
        points[4] = 0;
        points[5] = getHeight();
        points[6] = getWidth();
        points[7] = getHeight();
    }

    /**
     * 得到映射到屏幕上的四个点
     */
    public float[] getMappedPoints() {
        float[] dst = new float[8];
        getMappedPoints(dst, getBoundPoints());

        return dst;
    }

    public float[] getMappedPoints(float[] src) {
        float[] dst = new float[src.length];
        getMappedPoints(dst, src);
        return dst;
    }

    /**
     * 映射src中的点到对应的dst数组之中
     */
    public void getMappedPoints(float[] dst, float[] src) {
        // Maps src.length / 2 points; dst must be at least as long as src.
        matrix.mapPoints(dst, src);
    }


    /**
     * 获取未经矩阵映射的边界
     */
    public RectF getBound() {
        RectF bound = new RectF();
        getBound(bound);
        return bound;
    }

    /**
     * 映射到RectF结构中
     */
    private void getBound(RectF bound) {
        bound.set(0, 0, getWidth(), getHeight());
    }

    public RectF getMappedBound() {
        RectF result = new RectF();
        getMappedBound(result, getBound());
        return result;
    }

    private void getMappedBound(RectF dst, RectF bound) {
        matrix.mapRect(dst, bound);
    }

    public PointF getCenterPoint() {
        PointF result = new PointF();
        getCenterPoint(result);
        return result;
    }

    private void getCenterPoint(PointF point) {
        point.set(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
    }

    public PointF getMappedCenterPoint() {
        // result first holds the local centre and is then overwritten with the mapped centre, e.g.
        // a 100 x 50 sticker translated by (20, 30) gives (70, 55).
        PointF result = getCenterPoint();
        float[] point = new float[2];
        float[] pre = new float[2];
        getMappedCenterPoint(result, pre, point);
        return result;
    }

    private void getMappedCenterPoint(PointF dst, float[] pre, float[] temp) {
        getCenterPoint(dst);
        temp[0] = dst.x;
        temp[1] = dst.y;
        getMappedPoints(pre, temp);
        dst.set(pre[0], pre[1]);
    }

    /**
     * 计算得出当前矩阵的状态角度
     */
    public float getCurrentAngle() {
        return getMatrixAngle(matrix);
    }


    /**
     * 获得当前标签的高度
     */
    public float getCurrentHeight() {
        // Uses one scale for both axes, which matches matrices built from uniform scaling and
        // rotation.
        return getMatrixScale(matrix) * getHeight();
    }

    /**
     * 获得当前标签的宽度
     */
    public float getCurrentWidth() {
        return getMatrixScale(matrix) * getWidth();
    }


    public float getCurrentScale() {
        return getMatrixScale(matrix);
    }

    /**
     * 计算匹配Maxtrix的缩放程度
     */
    public float getMatrixScale(Matrix matrix) {
        // For uniform scale s with rotation, MSCALE_X is s·cos and MSKEW_Y is s·sin, so the root
        // of their squares is s. For example, scale 2 rotated 90 degrees gives values 0 and 2, and
        // a result of 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * 根据当前的矩阵变幻计算得出角度
     */
    public float getMatrixAngle(Matrix matrix) {
        // Under rotation θ, MSKEW_X is -s·sinθ, so negating atan2 gives θ back. For example, 30
        // degrees at scale 1 gives atan2(-0.5, 0.866) = -30, which is returned as 30.
        return (float) Math.toDegrees(-(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X))));
    }

    /**
     * 获得当前的Matrix里面的值
     */
    private float getMatrixValue(Matrix matrix, int valuesIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valuesIndex];
    }


    /**
     * 判断当前位置是否在贴片里面
     */
    public boolean contains(float x, float y) {
        return contains(new float[]{x, y});
    }


    /**
     * 判断当前编辑区域是否包含该点
     */
    public boolean contains(float[] point) {
        // Rotating the mapped corners and the point by the negative angle about the same origin
        // turns the rotated box into an axis-aligned one without changing whether the point lies
        // inside. That is why a plain rectangle test is enough.
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getCurrentAngle());

        getBoundPoints(boundPoints);
        getMappedPoints(mappedPoints, boundPoints);

        tempMatrix.mapPoints(unRotatedWrapperCorner, mappedPoints);
        tempMatrix.mapPoints(unRotatedPoint, point);

        trapToRect(trapToRect, unRotatedWrapperCorner);

        // RectF.contains counts the left and top edges but not the right and bottom edges, and it
        // returns false for an empty box.
        return trapToRect.contains(unRotatedPoint[0], unRotatedPoint[1]);
    }

    private static void trapToRect(RectF r, float[] polygonPts) {
        // Starting from infinities lets the first corner set all four edges.
        r.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < polygonPts.length; i += 2) {
            // Rounding to one decimal absorbs floating error left by the rotation, e.g. 99.99997
            // becomes 100.0.
            float x = Math.round(polygonPts[i - 1] * 10) / 10f;
            float y = Math.round(polygonPts[i] * 10) / 10f;

            r.left = x < r.left ? x : r.left;
            r.top = y < r.top ? y : r.top;
            r.right = x > r.right ? x : r.right;
            r.bottom = y > r.bottom ? y : r.bottom;

        }
        r.sort();
    }
}
