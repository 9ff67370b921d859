/*
 * Draws one seven-cell row of numbered values and handles taps on it, with all selection state
 * held in the shared TimeViewDelegate. Each draw computes the cell width and cap radius. For every
 * value it paints a selection band joined to selected neighbours, then the number, then a top
 * label highlighted for the current value or the complete range. The row holding the selected
 * value also gets a sliding indicator bitmap. A tap on a value no greater than the current one
 * notifies the listener, stores the new selection in the delegate and redraws.
 */
package com.landarix.basicres.widget.viewpager.time;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.landarix.basicres.R;

public class MultiTimeView extends BaseTimeWeekView {

    /**
     * Half-height of the range band and radius of its end caps, recomputed on each draw in
     * onPreviewHook.
     */
    private int mRadius;

    public MultiTimeView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // A quarter of the smaller cell side, e.g. min(154, 154) / 4 = 38.
        mRadius = Math.min(mItemHeight, mItemWidth) / 4;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty row draws nothing, not even the indicator.
        if (mItems.size() == 0) {
            return;
        }
        // Cell width is a seventh of the view width, rounded: 1080 / 7 = 154.29, plus 0.5,
        // truncates to 154. It is set only here, so getIndex depends on a draw having happened.
        mItemWidth = (int) (1.0f * getWidth() / 7 + 0.5f);
        onPreviewHook();
        for (int i = 0; i < 7; i++) {
            int x = mItemWidth * i;
            if (i < mItems.size()) {
                int data = mItems.get(i);
                boolean isSelectedData = isDataSelected(data);
                boolean hasPreData = isDataPreSelected(data);
                boolean hasNextData = isDataNextSelected(data);
                if (isSelectedData) {
                    onDrawRange(canvas, data, x, hasPreData, hasNextData);
                }
                onDrawText(canvas, data, x, isSelectedData, data == delegate.getCurrentData());
                // The top label is highlighted for the current value or any value inside the
                // complete range.
                boolean onCompleted = data == delegate.getCurrentData() || (data >= delegate.getCompleteStartData() && data <= delegate.getCompleteEndData());
                onDrawTopBar(canvas, x, onCompleted);
            }
        }
        // The view's tag must hold its row number as an Integer, which is compared with the row of
        // the selected value.
        int index = (Integer) getTag();
        // Values start at 1 with seven per row: selected 10 gives (10 - 1) / 7 = row 1.
        int selectedRow = (delegate.getSelectedData() - 1) / 7;
        if (index == selectedRow) {
            onDrawSelected(canvas);
        }
    }

    @Override
    public void onClick(View view) {
        // Skips taps that drifted vertically, as tracked in BaseTimeView.onTouchEvent.
        if (!isClick) {
            return;
        }
        int index = getIndex();
        if (index == -1) {
            return;
        }
        // Values above the current one cannot be picked, and such a tap does nothing.
        if (index <= delegate.getCurrentData()) {
            currentIndex = mItems.indexOf(index);
            TimeViewDelegate.OnDateSelectedListener listener = delegate.getOnDateSelectedListener();
            if (listener != null) {
                // The listener gets the new value and the previous selection, before the delegate
                // is updated.
                listener.onDataSelected(index, delegate.getSelectedData());
            }
            delegate.setSelectedData(index);
            // Only this view is redrawn; other rows that showed the old selection need their own
            // invalidate.
            invalidate();
        }
    }

    protected boolean isDataSelected(int data) {
        int mode = delegate.getSelectMode();
        // Range mode ignores mSelectedDatas and uses the complete range; other modes look the
        // value up in the shared set.
        if (mode == TimeViewDelegate.SELECT_MODE_RANGE) {
            return data >= delegate.getCompleteStartData() && data <= delegate.getCompleteEndData();
        } else if (delegate.getSelectMode() == TimeViewDelegate.SELECT_MODE_MULTI) {
            return delegate.mSelectedDatas.contains(data);
        } else {
            return delegate.mSelectedDatas.contains(data);
        }
    }

    protected boolean isDataPreSelected(int data) {
        // Values of 0 and below have no predecessor.
        return data > 0 ? isDataSelected(data - 1) : false;
    }

    protected boolean isDataNextSelected(int data) {
        data++;
        // Values past getSumData have no successor.
        return data > delegate.getSumData() ? false : isDataSelected(data);
    }

    protected void onDrawRange(Canvas canvas, int data, int x,
                               boolean hasPreData, boolean hasNextData) {
        // mX and mY here are the cell centre and hide the touch fields. Inner cells of a run get a
        // full-width band, the run's last cell a left half band and a cap, its first a cap and a
        // right half band, and a lone cell only the circle.
        int half = mItemWidth / 2;
        int mX = x + half;
        int mY = mItemHeight / 2 + mTopItemHeight;
        if (hasPreData) {
            if (hasNextData) {
                canvas.drawRect(x, mY - mRadius, x + mItemWidth, mY + mRadius, mSelectedPaint);
            } else {
                canvas.drawRect(x, mY - mRadius, mX, mY + mRadius, mSelectedPaint);
                canvas.drawCircle(mX, mY, mRadius, mSelectedPaint);
            }
        } else {
            if (hasNextData) {
                canvas.drawRect(mX, mY - mRadius, x + mItemWidth, mY + mRadius, mSelectedPaint);
            }
            canvas.drawCircle(mX, mY, mRadius, mSelectedPaint);
        }
    }

    protected void onDrawText(Canvas canvas, int data, int x, boolean isSelectedData,
                              boolean isCurDay) {
        float textY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // The selected colour wins over the current-value colour, which wins over the default.
        if (isSelectedData) {
            canvas.drawText(String.valueOf(data), cx, textY, mSelectTextPaint);
        } else {
            if (isCurDay) {
                canvas.drawText(String.valueOf(data), cx, textY, mCurDayTextPaint);
            } else {
                canvas.drawText(String.valueOf(data), cx, textY, mOtherTextPaint);
            }
        }
    }

    protected void onDrawSelected(Canvas canvas) {
        // The resource must decode to a BitmapDrawable for the cast; it is loaded on every draw of
        // the selected row.
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.theme_icon_tab_indicator);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // Centres the indicator under the scrolled column, shifts it by the fractional offset and
        // bottom-aligns it to the item row. Example: scrolledDate 10, width 154, offset 0.5:
        // column (9 % 7) = 2, so 2.5 × 154 + 77 = 462, minus half the bitmap width.
        canvas.drawBitmap(bitmap, mItemWidth * ((delegate.getScrolledDate() - 1) % 7 + 0.5f) - bitmapWidth / 2 + delegate.getScrolledOffset() * mItemWidth, mTopItemHeight + mItemHeight - bitmapHeight, new Paint(Paint.ANTI_ALIAS_FLAG));
    }

    protected void onDrawTopBar(Canvas canvas, int x, boolean isCurDay) {
        float textY = mTopTextBaseLine;
        int cx = x + mItemWidth / 2;
        // Draws the fixed label at the top-band baseline; the flag picks the highlight paint.
        canvas.drawText("Day", cx, textY, isCurDay ? mCurDayTextPaint : mOtherTextPaint);
    }

}
