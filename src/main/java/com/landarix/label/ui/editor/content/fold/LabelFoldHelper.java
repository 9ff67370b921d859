/*
 * Draws a column of short vertical dashes centred in a host view, using a fill paint and fixed
 * dash sizes. The host must forward onSizeChanged, which runs calculate to find how many dashes
 * fit and how much height is left over. onDraw then paints each dash as a rectangle. Until a size
 * arrives, the dash count is zero and nothing is drawn.
 */
package com.landarix.label.ui.editor.content.fold;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.landarix.label.R;

public class LabelFoldHelper {

    private Context context;
    private Paint mDashLinePaint;
    /**
     * 虚线间隙
     */
    private float dashLineGap;
    /**
     * 虚线长度
     */
    private float dashLineLength;
    /**
     * 虚线高度
     */
    private float dashLineHeight;
    /**
     * y轴方向能容纳的虚线数目
     */
    private int dashLineNumY;
    /**
     * y轴方向虚线剩余的空间
     */
    private int remindDashLineY;
    private int viewWidth, viewHeight;
    private int dashLineColor;

    private static final int DEFAULT_DASH_LINE_GAP = 1;
    private static final int DEFAULT_DASH_LINE_COLOR = Color.WHITE;

    public LabelFoldHelper(Context context)
    {
        this(context, null);
    }

    public LabelFoldHelper(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LabelFoldHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;

        TypedArray a = null;
        try
        {
            a = context.obtainStyledAttributes(attrs, R.styleable.LabelFoldView, defStyleAttr, 0);

            dashLineGap = a.getDimensionPixelOffset(R.styleable.LabelFoldView_dash_line_gap,
                    dp2Px(DEFAULT_DASH_LINE_GAP));
        } finally
        {
            if (a != null)
            {
                a.recycle();
            }
        }
        init();
    }

    private void init()
    {
        mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashLinePaint.setColor(ContextCompat.getColor(context, android.R.color.black));
        mDashLinePaint.setDither(true);
        mDashLinePaint.setStyle(Paint.Style.FILL);

        dashLineGap = 2f;
        dashLineLength = 6f;
        dashLineHeight = 2f;
    }

    public void onDraw(Canvas canvas)
    {
        // Left edge of a strip dashLineHeight wide, centred on the horizontal middle; for a 100 px
        // wide view the strip runs from 49 to 51.
        float x = (float) viewWidth * 1.0f / 2.0f - dashLineHeight / 2f;

        for (int i = 0; i < dashLineNumY; i++)
        {
            // Starting at half the leftover space centres the run vertically: for a 100 px height,
            // dash 0 spans 3 to 9 and dash 11 spans 91 to 97, leaving 3 px below.
            float tempY = (float) remindDashLineY * 1.0f / 2.0f + (dashLineGap + dashLineLength)
                    * i;
            canvas.drawRect(x, 0 + tempY, x + dashLineHeight, tempY
                            + dashLineLength, mDashLinePaint);
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        viewWidth = w;
        viewHeight = h;
        calculate();
    }

    /**
     * One gap is added to the height because the last dash needs no trailing gap: height 100,
     * length 6 and gap 2 give 102 / 8 = 12 dashes and 102 % 8 = 6 px left over, both truncated to
     * int.
     */
    private void calculate()
    {
        //计算能容纳的虚线数目
        int mTempHeight = (int) ((viewHeight + dashLineGap) % (dashLineLength + dashLineGap));
        remindDashLineY = mTempHeight;
        int mDashLineNumY = (int) ((viewHeight + dashLineGap) / (dashLineLength + dashLineGap));
        dashLineNumY = mDashLineNumY;
    }

    private int dp2Px(float dpVal)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 1 dp at density 2.75
        // becomes 3.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
