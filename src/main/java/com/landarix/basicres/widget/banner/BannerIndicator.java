/*
 * Draws the banner's page indicator: a row of circles in the normal color, with a rounded bar in
 * the selected color laid over two neighbouring circles. The bar is placed from the stored page
 * index plus the inherited offset. onPageScrolled stores the page index that onDraw reads, and
 * onMeasure sizes the view to fit the row exactly. With fewer than one page, both measure and draw
 * keep the base class's result.
 */
package com.landarix.basicres.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class BannerIndicator extends BaseIndicator {

    private RectF rectF;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        rectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = config.getIndicatorSize();
        if (count < 1) {
            return;
        }

        // There is one more circle than there are pages, because the bar covers two circles. For
        // example, 3 pages with normalWidth 10 and space 5 give 4*10 + 3*5 = 55 px.
        final int width = (count + 1) * config.getNormalWidth() + (count) * config.getIndicatorSpace();
        final int height = config.getHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = config.getIndicatorSize();
        if (count < 1) {
            return;
        }

        final float normalWidth = config.getNormalWidth();
        final int space = config.getIndicatorSpace();
        final float radius = normalWidth / 2F;
        float left = 0f;
        // Centres the circles vertically: height 20 and normalWidth 10 give top 5.
        float top = 0f + (config.getHeight() - normalWidth) / 2f;

        mPaint.setColor(config.getNormalColor());
        float tempCenterX = left + radius;
        final float centerY = top + radius;
        // Circle centres step by normalWidth + space, so with the numbers above they sit at 5, 20,
        // 35 and 50.
        for (int i = 0; i < count + 1; i++) {
            canvas.drawCircle(tempCenterX, centerY, radius, mPaint);
            tempCenterX += normalWidth + space;
        }

        mPaint.setColor(config.getSelectedColor());
        // The bar is two circles plus one gap wide. At page 1 with offset 0 it runs from 15 to 40,
        // covering the circles centred at 20 and 35.
        rectF.left = (mScrolledPosition + offset) * (normalWidth + space);
        rectF.top = top;
        rectF.right = rectF.left + normalWidth * 2 + space;
        rectF.bottom = top + normalWidth;
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
        // While scrolling on from the last page, the first bar slides past the measured width. A
        // second bar starts (1 - offset) steps left of zero and slides in over the first circles.
        if (mScrolledPosition == count - 1 && offset != 0) {
            rectF.left = (offset - 1) * (normalWidth + space);
            rectF.top = top;
            rectF.right = rectF.left + normalWidth * 2 + space;
            rectF.bottom = top + normalWidth;
            canvas.drawRoundRect(rectF, radius, radius, mPaint);
        }
    }

    /**
     * Last page index reported by onPageScrolled; it stays 0 until the first scroll callback.
     */
    private int mScrolledPosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        mScrolledPosition = position;
    }
}
