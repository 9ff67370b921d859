/*
 * Draws one horizontal line across its vertical middle as a preview of a line style. Line.setType
 * applies the style for a type code to the Paint, and the code is kept for getLineType. The view
 * draws in a software layer.
 */
package com.landarix.editor.note.expand.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.landarix.editor.common.Line;

public class LineView extends View {

    private Paint mPaint;

    private int mLineType;

    public LineView(Context context) {
        super(context);
        init();
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);

        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division rounds down first, e.g. a height of 5 gives y = 2.0.
        float y = getHeight() / 2;
        canvas.drawLine(0, y, getWidth(), y, mPaint);
    }

    public void setLineType(int lineType) {
        mLineType = lineType;
        // Restyles the shared paint and requests a redraw; the stored code is what the grid panel
        // reads back.
        Line.setType(mPaint, lineType);
        invalidate();
    }

    public int getLineType() {
        return mLineType;
    }

    /**
     * Changes only the paint color; the stored type code stays the same.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
