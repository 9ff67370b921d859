/*
 * Week-shaped row of seven cells that takes the row's values, maps a recorded touch position to
 * the value under it, and fixes its height to the top band plus one item row.
 */
package com.landarix.basicres.widget.viewpager.time;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class BaseTimeWeekView extends BaseTimeView {

    public BaseTimeWeekView(@NonNull Context context) {
        super(context);
    }

    /**
     * Swaps in this row's values and redraws; mItems must be set before onDraw or getIndex runs.
     */
    final void setup(List<Integer> data) {
        mItems = data;
        invalidate();
    }

    protected int getIndex() {
        int width = mItemWidth;
        // Example: mItemWidth 154 and mX 500 give column 3; a touch past the last column is
        // clamped to column 6.
        int indexX = (int) (mX / width);
        int indexY = (int) (mY / mItemHeight);

        if (indexX >= 7) {
            indexX = 6;
        }
        int position = indexX + indexY * 7;
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            return -1;
        }
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onMeasure(int wms, int hms) {
        // Height is forced to exactly the top band plus the item row, e.g. 20dp + 56dp; width
        // follows the parent's spec.
        int spec = mItemHeight + mTopItemHeight;
        int height = MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY);
        super.onMeasure(wms, height);
    }

}
