/*
 * Draws ruler ticks into the padding of a LinearLayout, in millimetres or inches. A horizontal
 * ruler runs along the top edge, and a vertical one runs down the left edge when drawVertical is
 * set. Tick spacing comes from pxInMM, and pxInIn is derived from it. Each setter changes the
 * scale, unit or vertical flag, then calls invalidate so onDraw repaints. Padding read at
 * construction is the ruler's origin, so ticks start at the content corner and grow outward into
 * the padding.
 */
package com.landarix.picture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.landarix.basiclib.util.ScreenUtil;

/**
 * 显示标尺的线性布局
 */
public class RulerLinearLayout extends LinearLayout {

    /**
     * Inches per millimetre. Dividing pxInMM by it gives pixels per inch, e.g. 5 / 0.03937 ≈ 127.
     */
    private final double mm2in = 0.0393700787402;
    private boolean isLengthUnitMM = true;
    private boolean drawVertical = true;
    private float pxInMM = 5;
    /**
     * Kept in step with pxInMM by setPxInMM. Each inch-mode tick is a tenth of this, 12.7 px by
     * default.
     */
    private float pxInIn = (float) (pxInMM / mm2in);

    private int scalarLong = 20;
    private int scalarShort = 10;

    /**
     * Copies of the view padding taken in init. The draw code never re-reads getPadding*, so
     * padding set after construction does not move the rulers.
     */
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    private Paint paint = new Paint(Color.BLACK);

    public RulerLinearLayout(Context context) {
        this(context, null);
    }

    public RulerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDrawVertical(boolean drawVertical) {
        this.drawVertical = drawVertical;
        invalidate();
    }

    /**
     * Expects a positive value, because both tick counts divide by it. Recomputes pxInIn so the
     * two units stay consistent.
     */
    public void setPxInMM(float pxInMM) {
        this.pxInMM = pxInMM;
        this.pxInIn = (float) (pxInMM / mm2in);
        invalidate();
    }

    public void setLengthUnitMM(boolean lengthUnitMM) {
        this.isLengthUnitMM = lengthUnitMM;
        invalidate();
    }

    private void init() {
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        paint.setAntiAlias(true);//抗锯齿
        paint.setTextSize(ScreenUtil.dp2pxF(8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        drawHorizontal(canvas);
        if (drawVertical) {
            drawVertical(canvas);
        }
    }

    /**
     * 绘制正向的数据
     */
    private void drawHorizontal(Canvas canvas) {
        if (isLengthUnitMM) {
            // One tick per 5 mm, with the range running 30 px past the content edge into the right
            // padding. E.g. width 400, padding 20 on each side, pxInMM 5: (400 - 20 + 10) / 25 =
            // 15.6, so 15 ticks.
            int count = (int) ((getWidth() - paddingLeft - (paddingRight - 30)) / (pxInMM * 5));
            for (int i = 0; i < count; i++) {
                // Every second tick, i.e. each 10 mm, is long and labelled with its millimetre
                // value. E.g. i = 2 sits 50 px right of paddingLeft and reads 10.
                if (0 == i % 2) {
                    // A 2 px wide bar centred on the tick's x, rising from paddingTop into the top
                    // padding, with the label's baseline set above it.
                    canvas.drawRect(pxInMM * 5 * i + paddingLeft - 1, paddingTop - scalarLong, pxInMM * 5 * i + paddingLeft + 1, paddingTop, paint);
                    String text = "" + 5 * i;
                    Rect mRect = new Rect();
                    paint.getTextBounds(text, 0, text.length(), mRect);
                    canvas.drawText(text, pxInMM * 5 * i + paddingLeft - mRect.width() / 2, paddingTop - scalarLong + 10 - mRect.height(), paint);
                } else {
                    canvas.drawRect(pxInMM * 5 * i + paddingLeft - 1, paddingTop - scalarShort, pxInMM * 5 * i + paddingLeft + 1, paddingTop, paint);
                }
            }
        } else {
            int count = (int) ((getWidth() - paddingLeft - (paddingRight - 10)) / (pxInIn / 10));
            for (int i = 0; i < count; i++) {
                // Half-inch ticks are long. Whole inches (i a multiple of 10) also get the label i
                // / 10, so i = 20 reads 2.
                if (0 == i % 5) {
                    canvas.drawRect(pxInIn / 10 * i + paddingLeft - 1, paddingTop - scalarLong, pxInIn / 10 * i + paddingLeft + 1, paddingTop, paint);
                    if (0 == i % 10) {
                        String text = "" + i / 10;
                        Rect mRect = new Rect();
                        paint.getTextBounds(text, 0, text.length(), mRect);
                        canvas.drawText(text, pxInIn / 10 * i + paddingLeft - mRect.width() / 2, paddingTop - scalarLong + 10 - mRect.height(), paint);
                    }
                } else {
                    canvas.drawRect(pxInIn / 10 * i + paddingLeft - 1, paddingTop - scalarShort, pxInIn / 10 * i + paddingLeft + 1, paddingTop, paint);
                }
            }
        }
    }

    /**
     * 绘制反向的数据
     */
    private void drawVertical(Canvas canvas) {
        // Rotating 90 degrees about the origin maps a drawn point (x, y) to screen (-y, x): x runs
        // down the view and negative y runs right. restore at the end keeps the rotation from
        // reaching later drawing.
        canvas.save();
        canvas.rotate(90);

        if (isLengthUnitMM) {
            int count = (int) ((getHeight() - paddingTop - (paddingBottom - 30)) / (pxInMM * 5));
            for (int i = 0; i < count; i++) {
                if (0 == i % 2) {
                    // In rotated coordinates, x = offset + paddingTop is the screen row. y from
                    // -paddingLeft to -paddingLeft + scalarLong lands on screen columns from
                    // paddingLeft down to paddingLeft - 20, inside the left padding.
                    canvas.drawRect(pxInMM * 5 * i + paddingTop - 1, -paddingLeft, pxInMM * 5 * i + paddingTop + 1, -paddingLeft + scalarLong, paint);
                    String text = "" + 5 * i;
                    Rect mRect = new Rect();
                    paint.getTextBounds(text, 0, text.length(), mRect);
                    // A baseline 22 px beyond the long tick puts the label further into the left
                    // padding, reading downward.
                    canvas.drawText(text, pxInMM * 5 * i + paddingTop - mRect.width() / 2, -paddingLeft + scalarLong + 22, paint);

                } else {
                    canvas.drawRect(pxInMM * 5 * i + paddingTop - 1, -paddingLeft, pxInMM * 5 * i + paddingTop + 1, -paddingLeft + scalarShort, paint);
                }
            }
        } else {
            int count = (int) ((getHeight() - paddingTop - (paddingBottom - 20)) / (pxInIn / 10));
            for (int i = 0; i < count; i++) {
                if (0 == i % 5) {
                    canvas.drawRect(pxInIn / 10 * i + paddingTop - 1, -paddingLeft, pxInIn / 10 * i + paddingTop + 1, -paddingLeft + scalarLong, paint);

                    if (0 == i % 10) {
                        String text = "" + i / 10;
                        Rect mRect = new Rect();
                        paint.getTextBounds(text, 0, text.length(), mRect);
                        canvas.drawText(text, pxInIn / 10 * i + paddingTop - mRect.width() / 2, -paddingLeft + scalarLong + 22, paint);
                    }
                } else {
                    canvas.drawRect(pxInIn / 10 * i + paddingTop - 1, -paddingLeft, pxInIn / 10 * i + paddingTop + 1, -paddingLeft + scalarShort, paint);
                }
            }
        }

        canvas.restore();
    }
}
