/*
 * Draws a dashed border of small filled rectangles inset from a host View's edges, on any of the
 * four sides. The constructor reads colour, gap, thickness, length, margins and side flags from
 * the LabelCustomView styled attributes, with margin defaults chosen from the printer model, then
 * builds the paint. The host view must forward its size to onSizeChange and its canvas to onDraw.
 * onSizeChange stores the size and computes how many dashes fit on each axis and the leftover
 * space, which onDraw splits to centre each row. Each setter recomputes those values when geometry
 * or visibility changes and asks the host to redraw.
 */
package com.landarix.label.ui.editor.content;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.landarix.label.R;
import com.landarix.print.PrinterController;

/**
 * 标签的辅助控制器
 * <p>
 * dashLineLength        点状线的长度
 * dashLineHeight        点状线的高度
 * dashLineGap           点状线的缝隙长度
 * dashLineMarginTop     点状线的缝顶部边距
 * dashLineMarginBottom  点状线的缝高度底部边距
 * dashLineMarginLeft    点状线的缝左侧边距
 * dashLineMarginRight   点状线的缝宽度右侧边距
 * dashLineColor         点状线的颜色
 * remindDashLineX       点状线的剩余长度
 * remindDashLineY       点状线的剩余高度
 * dashLineNumX          根据原始的点状线数量
 * dashLineNumY
 * isDashLineTop         是否显示顶部的点状线
 * isDashLineBottom      是否显示底部的点状线
 * isDashLineLeft        是否显示左边的点状线
 * isDashLineRight       是否显示右边的点状线
 */
public class LabelViewHelper {

    /**
     * Defaults used when an attribute is absent. Only the gap goes through dp2Px; length, height
     * and the model margins are used as raw pixel values.
     */
    private static final int DEFAULT_DASH_LINE_COLOR = Color.WHITE;
    private static final int DEFAULT_DASH_LINE_LENGTH = 6;
    private static final int DEFAULT_DASH_LINE_HEIGHT = 2;
    private static final int DEFAULT_DASH_LINE_GAP = 5;
    private static final int DEFAULT_DASH_LINE_MARGIN_M02S = 12;
    private static final int DEFAULT_DASH_LINE_MARGIN_P3100 = 7;

    private Context mContext;
    private int viewWidth;
    private int viewHeight;
    /**
     * Base margin in pixels. It stays 12 when the printer model matches none of the listed cases;
     * top and bottom use it as is, left and right use it minus 2.
     */
    private int marginPx = 12;
    private float dashLineLength;
    private float dashLineHeight;
    private float dashLineGap;
    private float dashLineMarginTop;
    private float dashLineMarginBottom;
    private float dashLineMarginLeft;
    private float dashLineMarginRight;
    private int dashLineColor;
    /**
     * Leftover pixels after fitting whole dashes along the width and height. onDraw shifts each
     * row by half of this using integer division, so an odd remainder leaves one extra pixel at
     * the far end.
     */
    private int remindDashLineX;
    private int remindDashLineY;
    /**
     * Dash counts for the top and bottom rows (X) and the left and right columns (Y). A value of
     * zero or less draws nothing because the loops do not run.
     */
    private int dashLineNumX;
    private int dashLineNumY;
    private boolean isDashLineTop = true;
    private boolean isDashLineBottom = true;
    private boolean isDashLineLeft = true;
    private boolean isDashLineRight = true;

    private Paint mDashLinePaint;
    private View mView;

    public LabelViewHelper(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        // This must be set before the attribute reads, because dp2Px, used for the gap default,
        // reads the display density through it.
        mContext = context;
        mView = view;

        // Attributes are resolved against defStyleAttr with no default style resource. The array
        // is recycled before init, so the paint is built from values already copied into fields.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.landarix.label.R.styleable.LabelCustomView, defStyleAttr, 0);

        dashLineColor = ta.getColor(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_color, DEFAULT_DASH_LINE_COLOR);
        dashLineGap = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_gap, dp2Px(DEFAULT_DASH_LINE_GAP));
        dashLineHeight = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_height, DEFAULT_DASH_LINE_HEIGHT);
        dashLineLength = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_length, DEFAULT_DASH_LINE_LENGTH);
        // Falls back to a model in the first switch group when the controller returns null or
        // throws. This matters because a switch on a null String throws NullPointerException.
        String model;
        try {
            model = PrinterController.getModel();
            if (model == null) {
                model = "M02S";
            }
        } catch (Exception e) {
            model = "M02S";
        }
        // Models in the first group get a 12 px base margin and the second group 7 px. For
        // example, 7 gives top and bottom defaults of 7 and left and right defaults of 5.
        switch (model) {
            case "M02S":
            case "M02H":
            case "M03S":
            case "Y02S":
            case "Y04S":
            case "M03AS":
            case "M04AS":
            case "M02 Pro":
                marginPx = DEFAULT_DASH_LINE_MARGIN_M02S;
                break;
            case "P1000":
                marginPx = DEFAULT_DASH_LINE_MARGIN_P3100;
                break;
        }
        dashLineMarginTop = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_margin_top, marginPx);
        dashLineMarginBottom = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_margin_bottom, marginPx);
        dashLineMarginLeft = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_margin_left, marginPx-2);
        dashLineMarginRight = ta.getDimensionPixelOffset(com.landarix.label.R.styleable.LabelCustomView_cv_dash_line_margin_right, marginPx-2);

        // Side flags default to their field initialisers, which are true, so every side is drawn
        // unless an attribute turns it off.
        isDashLineTop = ta.getBoolean(com.landarix.label.R.styleable.LabelCustomView_cv_is_dash_line_top, isDashLineTop);
        isDashLineBottom = ta.getBoolean(com.landarix.label.R.styleable.LabelCustomView_cv_is_dash_line_bottom, isDashLineBottom);
        isDashLineLeft = ta.getBoolean(com.landarix.label.R.styleable.LabelCustomView_cv_is_dash_line_left, isDashLineLeft);
        isDashLineRight = ta.getBoolean(com.landarix.label.R.styleable.LabelCustomView_cv_is_dash_line_right, isDashLineRight);

        ta.recycle();
        // Must run after the reads, since the paint takes its colour from dashLineColor.
        init();
    }

    /**
     * Uses the counts from the last calculate. Before onSizeChange the size is zero, and with
     * non-negative length and margins the counts come out zero or less, so nothing is drawn.
     */
    public void onDraw(Canvas canvas) {

        if (isDashLineTop) {
            for (int i = 0; i < dashLineNumX; i++) {
                // Dash i starts after the left margin, half the leftover and i steps of length
                // plus gap. With left margin 10, leftover 10, length 6 and gap 5, dash 0 starts at
                // 15 and dash 1 at 26.
                float start = dashLineMarginLeft + remindDashLineX / 2 + i * (dashLineLength + dashLineGap);
                canvas.drawRect(start, dashLineMarginTop, start + dashLineLength, dashLineMarginTop + dashLineHeight, mDashLinePaint);
            }
        }

        if (isDashLineBottom) {
            for (int i = 0; i < dashLineNumX; i++) {
                float start = dashLineMarginLeft + remindDashLineX / 2 + i * (dashLineLength + dashLineGap);
                // The bottom row mirrors the top one; each rectangle ends dashLineMarginBottom
                // above the view's bottom edge.
                canvas.drawRect(start, viewHeight - dashLineMarginBottom - dashLineHeight, start + dashLineLength, viewHeight - dashLineMarginBottom, mDashLinePaint);
            }
        }

        if (isDashLineLeft) {
            for (int i = 0; i < dashLineNumY; i++) {
                // Vertical dashes use length as their extent along y and height as their thickness
                // along x. They are centred between the top and bottom margins with half of
                // remindDashLineY.
                float start = dashLineMarginTop + remindDashLineY / 2 + i * (dashLineLength + dashLineGap);
                canvas.drawRect(dashLineMarginLeft, start, dashLineMarginLeft + dashLineHeight, start + dashLineLength, mDashLinePaint);
            }
        }

        if (isDashLineRight) {
            for (int i = 0; i < dashLineNumY; i++) {
                float start = dashLineMarginTop + remindDashLineY / 2 + i * (dashLineLength + dashLineGap);
                // The right column is dashLineHeight wide and ends dashLineMarginRight from the
                // right edge.
                canvas.drawRect(viewWidth - dashLineMarginRight - dashLineHeight, start, viewWidth - dashLineMarginRight, start + dashLineLength, mDashLinePaint);
            }
        }
    }

    /**
     * The host must call this whenever its size changes, since every dash position depends on
     * these values.
     */
    public void onSizeChange(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        calculate();
    }

    private void calculate() {
        // An axis is recomputed only while a side using it is shown. Otherwise its old counts
        // stay, but onDraw does not read them because those sides are off.
        if (isDashLineTop || isDashLineBottom) {
            // Adding one gap to the free width lets n dashes need only n-1 gaps: n*length +
            // (n-1)*gap fits when n*(length+gap) fits width+gap. With width 300, margins 10 and
            // 10, length 6 and gap 5, 285 / 11 gives 25 dashes with remainder 10. The last dash
            // then ends at 285, leaving 5 px inside each margin.
            remindDashLineX = (int) ((viewWidth + dashLineGap - dashLineMarginRight - dashLineMarginLeft) % (dashLineLength + dashLineGap));
            dashLineNumX = (int) ((viewWidth + dashLineGap - dashLineMarginRight - dashLineMarginLeft) / (dashLineLength + dashLineGap));
        }

        if (isDashLineLeft || isDashLineRight) {
            remindDashLineY = (int) ((viewHeight + dashLineGap - dashLineMarginTop - dashLineMarginBottom) % (dashLineLength + dashLineGap));
            dashLineNumY = (int) ((viewHeight + dashLineGap - dashLineMarginTop - dashLineMarginBottom) / (dashLineLength + dashLineGap));
        }

    }

    private void init() {
        // One anti-aliased, solid-filled paint is shared by every dash. It is built once from the
        // colour read in the constructor.
        mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashLinePaint.setColor(dashLineColor);
        mDashLinePaint.setDither(true);
        mDashLinePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 5 dp at density
     * 2.75 gives 13.75 + 0.5 = 14.25, so 14 px.
     */
    private int dp2Px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2Px with the same rounding; 12 px at density 3 gives 4 dp. The getters report
     * dp this way, while the fields and setters hold pixels.
     */
    private int px2Dp(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns the length in whole dp, while setDashLineLength takes pixels.
     */
    public int getDashLineLength() {
        return px2Dp(dashLineLength);
    }

    public void setDashLineLength(float dashLineLength) {
        // Setters skip all work when the value is unchanged. Otherwise they store the pixel value,
        // recompute counts and invalidate the host so onDraw runs again.
        if (this.dashLineLength != dashLineLength) {
            this.dashLineLength = dashLineLength;
            calculate();
            mView.invalidate();
        }
    }

    public float getDashLineHeight() {
        return px2Dp(dashLineHeight);
    }

    public void setDashLineHeight(float dashLineHeight) {
        if (this.dashLineHeight != dashLineHeight) {
            this.dashLineHeight = dashLineHeight;
            calculate();
            mView.invalidate();
        }
    }

    public float getDashLineGap() {
        return px2Dp(dashLineGap);
    }

    public void setDashLineGap(float dashLineGap) {
        if (this.dashLineGap != dashLineGap) {
            this.dashLineGap = dashLineGap;
            calculate();
            mView.invalidate();
        }
    }

    public int getDashLineColor() {
        return dashLineColor;
    }

    public void setDashLineColor(int dashLineColor) {
        if (this.dashLineColor != dashLineColor) {
            this.dashLineColor = dashLineColor;
            mView.invalidate();
        }
    }

    /**
     * Clears all four side flags at once. calculate then skips both axes and onDraw draws nothing.
     */
    public void setHideDashLine() {
        isDashLineTop = false;
        isDashLineBottom = false;
        isDashLineRight = false;
        isDashLineLeft = false;
        calculate();
        mView.invalidate();
    }

    /**
     * Shows every side regardless of the attributes, recomputing both axes from the current size.
     */
    public void showDashLine() {
        isDashLineTop = true;
        isDashLineBottom = true;
        isDashLineRight = true;
        isDashLineLeft = true;
        calculate();
        mView.invalidate();
    }

    public boolean isDashLineTop() {
        return isDashLineTop;
    }

    //******************************************************************************
    //          Method  About  IsDrawDashLineLogic
    //******************************************************************************
    public void setDashLineTop(boolean dashLineTop) {
        // Turning a side on must recalculate, because its axis may have been skipped while every
        // side using it was off.
        if (isDashLineTop != dashLineTop) {
            isDashLineTop = dashLineTop;
            calculate();
            mView.invalidate();
        }
    }

    public boolean isDashLineBottom() {
        return isDashLineBottom;
    }

    public void setDashLineBottom(boolean dashLineBottom) {
        if (isDashLineBottom != dashLineBottom) {
            isDashLineBottom = dashLineBottom;
            calculate();
            mView.invalidate();
        }
    }

    public boolean isDashLineLeft() {
        return isDashLineLeft;
    }

    public void setDashLineLeft(boolean dashLineLeft) {
        if (isDashLineLeft != dashLineLeft) {
            isDashLineLeft = dashLineLeft;
            calculate();
            mView.invalidate();
        }
    }

    public boolean isDashLineRight() {
        return isDashLineRight;
    }

    public void setDashLineRight(boolean dashLineRight) {
        if (isDashLineRight != dashLineRight) {
            isDashLineRight = dashLineRight;
            calculate();
            mView.invalidate();
        }
    }

    //******************************************************************************
    //          Method  About  DashLineMargin
    //******************************************************************************

    public float getDashLineMarginTop() {
        return px2Dp(dashLineMarginTop);
    }

    public void setDashLineMarginTop(float dashLineMarginTop) {
        // A margin change alters the free space on its axis, so counts and leftovers are
        // recomputed before the redraw.
        if (this.dashLineMarginTop != dashLineMarginTop) {
            this.dashLineMarginTop = dashLineMarginTop;
            calculate();
            mView.invalidate();
        }
    }

    public float getDashLineMarginBottom() {
        return px2Dp(dashLineMarginBottom);
    }

    public void setDashLineMarginBottom(float dashLineMarginBottom) {
        if (this.dashLineMarginBottom != dashLineMarginBottom) {
            this.dashLineMarginBottom = dashLineMarginBottom;
            calculate();
            mView.invalidate();
        }
    }

    public float getDashLineMarginLeft() {
        return px2Dp(dashLineMarginLeft);
    }

    public void setDashLineMarginLeft(float dashLineMarginLeft) {
        if (this.dashLineMarginLeft != dashLineMarginLeft) {
            this.dashLineMarginLeft = dashLineMarginLeft;
            calculate();
            mView.invalidate();
        }
    }

    public float getDashLineMarginRight() {
        return px2Dp(dashLineMarginRight);
    }

    public void setDashLineMarginRight(float dashLineMarginRight) {
        if (this.dashLineMarginRight != dashLineMarginRight) {
            this.dashLineMarginRight = dashLineMarginRight;
            calculate();
            mView.invalidate();
        }
    }

}
