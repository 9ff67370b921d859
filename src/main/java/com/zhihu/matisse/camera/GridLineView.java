/*
 * Draws a three-by-three grid over its own bounds: two evenly spaced vertical lines and two
 * horizontal lines, in a 1dp semi-transparent white stroke. The paint is set up once in the
 * constructor chain and reused by every onDraw.
 */
package com.zhihu.matisse.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.landarix.basiclib.util.ScreenUtil;

/**
 * 隔线
 */
public class GridLineView extends View {

    private Paint mPaint = new Paint();  //分割线画笔
    //分割行列数，默认3 x 3 方格
    private static final int VERTICAL_LINE_NUM = 2; //列数
    private static final int HORIZONTAL_LINE_NUM = 2; //行数

    public GridLineView(Context context) {
        this(context, null);
    }

    public GridLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //设置画笔属性
        mPaint.setAntiAlias(true);  //去锯齿
        mPaint.setStrokeWidth(ScreenUtil.dp2px(1.0F));   //线宽为1dp
        mPaint.setColor(Color.WHITE);   //画笔颜色
        // An alpha of 102 out of 255 gives 40% opacity.
        mPaint.setAlpha(102);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算纵向的线
        float startY = 0;
        float stopY = getHeight();
        float startX = 0;
        // 横向线的间隔
        float verticalLineNum = getWidth() / (VERTICAL_LINE_NUM + 1);
        // startX grows by the spacing on each pass, so the lines land at one and two thirds and
        // neither edge gets a line.
        for (int i = VERTICAL_LINE_NUM; i > 0; i--) {
            // 开始点
            startX += verticalLineNum;
            // 结束点
            float stopX = startX;
            // 画线
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }

        // 计算横向的线
        startX = 0;
        float stopX = getWidth();
        startY = 0;
        // 竖向线的间隔
        float horizontalLineNum = getHeight() / (HORIZONTAL_LINE_NUM + 1);
        for (int i = HORIZONTAL_LINE_NUM; i > 0; i--) {
            // 开始点
            startY += horizontalLineNum;
            // 结束点
            float stopY1 = startY;
            // 画线
            canvas.drawLine(startX, startY, stopX, stopY1, mPaint);
        }
    }
}
