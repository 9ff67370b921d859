/*
 * Grid decoration whose two draw hooks only call the base class. getItemOffsets keeps the base
 * offsets, then reads the child's adapter position, the parent's child count and the span count.
 * The parent's layout manager must be a GridLayoutManager, or the cast in getItemOffsets throws
 * ClassCastException.
 */
package com.landarix.graphic.widget.adapter.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ImageGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "ImageGridItemDecoration";

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast requires a GridLayoutManager on the parent.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int childCount = parent.getChildCount();
        int spanCount = gridLayoutManager.getSpanCount();
    }
}
