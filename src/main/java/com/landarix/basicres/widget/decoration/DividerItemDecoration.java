/*
 * Reserves room for the divider in getItemOffsets and draws it inside that room in onDraw, so both
 * must agree on which items get a divider before and after them. The thickness comes from size():
 * the drawable's intrinsic height for VERTICAL or its width for HORIZONTAL. Each item gets a
 * divider after it, except the last one once setShowLastItem(false) is called. Only the first item
 * can get a divider before it, and only after setShowFirstItem(true).
 */
package com.landarix.basicres.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows (VERTICAL) or columns (HORIZONTAL) of a list. Unlike the androidx one,
 * the divider after the last item and one before the first item can be switched on or off.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int mOrientation;
    private Drawable mDivider;
    private boolean mShowLastItem = true;
    private boolean mShowFirstItem = false;
    /**
     * Reused for each child's bounds in onDraw, so drawing allocates no Rect per frame.
     */
    private final Rect mBounds = new Rect();

    /**
     * Starts with the theme's android:listDivider until setDrawable is called.
     */
    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // Reads android:listDivider from the context's theme; a theme without it leaves mDivider
        // null and size() at 0.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    public void setShowLastItem(boolean showLastItem) {
        mShowLastItem = showLastItem;
    }

    public void setShowFirstItem(boolean showFirstItem) {
        mShowFirstItem = showFirstItem;
    }

    private int size() {
        // Without a drawable, no room is reserved and onDraw draws nothing.
        if (mDivider == null) {
            return 0;
        }
        return mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares with the item count in state, not the child count, because only some items are
        // laid out as children.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }

    private boolean isFirst(View view, RecyclerView parent) {
        return parent.getChildAdapterPosition(view) == 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = size();
        int before = mShowFirstItem && isFirst(view, parent) ? size : 0;
        // Example: for VERTICAL with size 2, a first item with mShowFirstItem true gets outRect
        // (0, 2, 0, 2). A last item that is not also first, with mShowLastItem false, gets (0, 0,
        // 0, 0).
        int after = !mShowLastItem && isLast(view, parent, state) ? 0 : size;
        if (mOrientation == VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int size = size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds include the offsets set in getItemOffsets, so a divider drawn at their
            // top or bottom edge lands in the room reserved for it.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // Adding the translation keeps each divider with its item while the item animates.
                int top = mBounds.top + Math.round(child.getTranslationY());
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                if (mShowFirstItem && isFirst(child, parent)) {
                    draw(c, left, top, right, top + size);
                }
                // Same rule as in getItemOffsets, so a divider is drawn only where room was
                // reserved for it.
                if (mShowLastItem || !isLast(child, parent, state)) {
                    draw(c, left, bottom - size, right, bottom);
                }
            } else {
                // Horizontal dividers span the list's height inside its padding.
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                int left = mBounds.left + Math.round(child.getTranslationX());
                int right = mBounds.right + Math.round(child.getTranslationX());
                if (mShowFirstItem && isFirst(child, parent)) {
                    draw(c, left, top, left + size, bottom);
                }
                if (mShowLastItem || !isLast(child, parent, state)) {
                    draw(c, right - size, top, right, bottom);
                }
            }
        }
    }

    private void draw(Canvas c, int left, int top, int right, int bottom) {
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }
}
