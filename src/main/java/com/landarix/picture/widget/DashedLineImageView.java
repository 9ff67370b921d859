package com.landarix.picture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.landarix.picture.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageView that draws dashed divider lines over its content: the page grid of the poster cut.
 * Lines are in view pixels and stay until clear().
 */
public class DashedLineImageView extends AppCompatImageView {

    private final List<float[]> mLines = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DashedLineImageView(Context context) {
        this(context, null);
    }

    public DashedLineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.colorAccent));
        setDividerLineThickness(2);
    }

    public void clear() {
        mLines.clear();
        invalidate();
    }

    /**
     * Dashes are three times and gaps twice the thickness.
     */
    public void setDividerLineThickness(int thickness) {
        mPaint.setStrokeWidth(thickness);
        mPaint.setPathEffect(new DashPathEffect(new float[]{thickness * 3f, thickness * 2f}, 0));
        invalidate();
    }

    public void addDividerLine(float startX, float startY, float stopX, float stopY) {
        mLines.add(new float[]{startX, startY, stopX, stopY});
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A path, because drawLine ignores the dash effect on hardware layers.
        for (float[] line : mLines) {
            mPath.reset();
            mPath.moveTo(line[0], line[1]);
            mPath.lineTo(line[2], line[3]);
            canvas.drawPath(mPath, mPaint);
        }
    }
}
