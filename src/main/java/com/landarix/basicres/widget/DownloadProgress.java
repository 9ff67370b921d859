/*
 * Shows either a download icon or a circular progress ring, depending on the value last given to
 * setProgress, which stores it and requests a redraw. At zero or below only the icon is drawn.
 * Strictly between 0 and 1 a faint full circle and an opaque arc are drawn. At 1 or above nothing
 * is drawn. The icon and the ring share one paint, whose alpha is changed and restored inside
 * onDraw.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

public class DownloadProgress extends View {

    private Bitmap mBitmapDownload;

    private Paint mPaint;

    private float mProgress = 0;

    public DownloadProgress(Context context) {
        super(context);
        init();
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtil.dp2px(2));
        mPaint.setColor(getResources().getColor(R.color.colorAccent));

        mBitmapDownload = BitmapFactory.decodeResource(getResources(), R.mipmap.widget_icon_download);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mProgress <= 0) {
            canvas.drawBitmap(mBitmapDownload, 0, 0, mPaint);
        }

        if (mProgress > 0 && mProgress < 1) {
            // Geometry is inset by half the stroke so it stays inside the view, and it uses the
            // width for both axes; width 100 with a 6-pixel stroke gives centre 50 and radius 47.
            float halfBorderWidth = mPaint.getStrokeWidth() / 2;

            float right = getWidth() - halfBorderWidth;

            // 102 is 40 percent of 255; alpha is restored to 255 before the arc.
            mPaint.setAlpha(102);
            float center = (halfBorderWidth + right) / 2;
            float radius = center - halfBorderWidth;
            canvas.drawCircle(center, center, radius, mPaint);

            mPaint.setAlpha(255);
            // A negative sweep runs counter-clockwise from three o'clock, so progress 0.25 draws a
            // quarter arc up to twelve o'clock.
            canvas.drawArc(new RectF(halfBorderWidth, halfBorderWidth, right, right), 0, -360 * mProgress, false, mPaint);
        }
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

}
