package com.landarix.yxslib.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose RecyclerView wraps its items but grows no taller than the max
 * height; past it the list scrolls. A max height of 0 or less means no limit.
 */
public class MaxHeightLinearLayoutManager extends LinearLayoutManager {

    private int mMaxHeight;

    public MaxHeightLinearLayoutManager(Context context) {
        super(context);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        if (mMaxHeight > 0) {
            hSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
    }
}
