/*
 * Draws an underline across the bottom of a ClearEditText and recolours it by focus. Each
 * constructor runs init after the superclass constructor to build the paint and resolve both
 * colours. onFocusChanged swaps the paint colour and invalidates, and onDraw then strokes the line
 * over the text.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

public class LineEditText extends ClearEditText {

    /**
     * Underline thickness in pixels, used both as the stroke width and to lift the line so it
     * stays inside the bottom edge.
     */
    private int mLineHeight = ScreenUtil.dp2px(1);
    private Paint mPaint;
    private int mColorNormal;
    private int mColorFocused;

    public LineEditText(Context context) {
        super(context);
        init();
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(mLineHeight);
        mColorNormal = getContext().getResources().getColor(R.color.colorControlDisabled);
        mColorFocused = getContext().getResources().getColor(R.color.colorAccent);
        mPaint.setColor(mColorNormal);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on y, so lifting it by half its width keeps it in the view; with a
        // 3 px line the integer halving gives 1, so y = height - 1.
        float y = getHeight() - mLineHeight / 2;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            mPaint.setColor(mColorFocused);
        } else {
            mPaint.setColor(mColorNormal);
        }
        invalidate();
    }
}
