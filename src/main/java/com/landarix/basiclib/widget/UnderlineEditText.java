package com.landarix.basiclib.widget;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The EditText twin of UnderlineTextView, made in code: the underline is drawn by drawUnderLine
 * from UnderlineTextWidget in the text color, at the default offset, under the text only.
 */
public class UnderlineEditText extends AppCompatEditText implements UnderlineTextWidget {

    private boolean mDrawUnderline;

    public UnderlineEditText(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawUnderline) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawUnderLine(canvas);
            canvas.restore();
        }
    }

    public void setDrawUnderline(boolean draw) {
        mDrawUnderline = draw;
    }

    @Override
    public int getUnderlineColor() {
        return -1;
    }

    @Override
    public float getUnderlineOffset() {
        return 0f;
    }

    @Override
    public boolean isFullLine() {
        return false;
    }
}
