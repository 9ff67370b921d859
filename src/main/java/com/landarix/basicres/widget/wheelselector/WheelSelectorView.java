/*
 * Turns a vertical RecyclerView into a wheel picker: rows scroll past a fixed slot in the middle,
 * each row is restyled by its distance from that slot, and scrolling settles with a row in the
 * slot. A one-shot layout listener measures the first row, places the slot and adds the padding
 * decoration, then applies any position chosen before layout. onScrollChanged tracks which child
 * is nearest the slot, and onScrollStateChanged snaps to that child and reports its adapter
 * position. selectPosition turns a position change into a pixel scroll of whole item heights.
 */
package com.landarix.basicres.widget.wheelselector;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WheelSelectorView extends RecyclerView {
    /**
     * Top edge, in pixels, of the centered selection slot.
     */
    private int mSelectedTop;
    private float mItemHeight;
    /**
     * Child index, not adapter position, of the row within half an item of the slot; it stays -1
     * until a scroll change sets it.
     */
    private int mSelectedIndex = -1;
    private int mSelectedPosition = 0;
    /**
     * Position requested by a non-smooth select before layout finished; the second layout pass
     * applies it.
     */
    private int mDefaultPosition = 0;
    private OnSelectedChangeListener mOnSelectedChangeListener;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private WheelSelectorItemDecoration mItemDecoration;
    private boolean mIsLayoutFinish = false;

    public WheelSelectorView(@NonNull Context context) {
        this(context, null);
    }

    public WheelSelectorView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WheelSelectorView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Does nothing until rows exist, then works in two passes. The first pass measures
                // and adds the decoration, which triggers another layout. The second pass applies
                // the default position without calling the listener, then unregisters itself.
                if (getChildCount() > 0) {
                    if (mItemDecoration == null) {
                        mItemHeight = getChildAt(0).getHeight();
                        // Centers the slot: a 300 px view with 60 px rows puts it at (300 - 60) /
                        // 2 = 120.
                        mSelectedTop = (int) ((getHeight() - mItemHeight) / 2f);
                        mItemDecoration = new WheelSelectorItemDecoration(mSelectedTop, mItemHeight);
                        addItemDecoration(mItemDecoration);
                    } else {
                        if (mDefaultPosition != mSelectedPosition) {
                            int offSet = (int) ((mDefaultPosition - mSelectedPosition) * mItemHeight);
                            mSelectedPosition = mDefaultPosition;
                            // Uses super.scrollBy because this class's scrollBy only logs.
                            WheelSelectorView.super.scrollBy(0, offSet);
                        }
                        mIsLayoutFinish = true;
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mOnGlobalLayoutListener = null;
                    }
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is still registered only if layout never reached its second pass.
        if (mOnGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) {
            // offSet is how far the tracked row sits from the slot: with the slot at 120, a row
            // top of 100 scrolls by -20. If the row's top is more than half an item above the
            // slot, adding one item height brings the row after it into the slot.
            int offSet = getChildAt(mSelectedIndex).getTop() - mSelectedTop;
            if (offSet != 0) {
                if (getChildAt(mSelectedIndex).getTop() < mSelectedTop - mItemHeight / 2f) {
                    smoothScrollBy(0, (int) ((offSet) + mItemHeight), new OvershootInterpolator());
                } else {
                    smoothScrollBy(0, offSet, new OvershootInterpolator());
                }
            } else {
                // Once a row is aligned, this idle pass reports its adapter position if it
                // changed; this includes the idle pass that follows a snap scroll.
                View view = getChildAt(mSelectedIndex);
                int position = getChildAdapterPosition(view);
                if (position != mSelectedPosition) {
                    mSelectedPosition = position;
                    if (mOnSelectedChangeListener != null) {
                        mOnSelectedChangeListener.onSelected(this, position);
                    }
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (mItemHeight == 0) mItemHeight = view.getHeight();
            // The result is 1 when the row's top is at the slot, 0 one item away, and negative
            // further out: slot 120, height 60 and top 150 give (60 - 30) / 60 = 0.5. Negative
            // values reach the adapter as 0, so positiveOffset stays within 0..1.
            float delta = (mItemHeight - Math.abs(view.getTop() - mSelectedTop)) / mItemHeight;
            boolean isAbove = view.getTop() < mSelectedTop;
            if (delta > 0) {
                if (delta > 0.5) {
                    mSelectedIndex = i;
                }
                if (getAdapter() instanceof WheelSelectorAdapter) {
                    ViewHolder holder = (ViewHolder) getChildViewHolder(view);
                    //noinspection unchecked
                    ((WheelSelectorAdapter) getAdapter()).setInstantState(holder, delta, isAbove);
                }
            } else {
                if (getAdapter() instanceof WheelSelectorAdapter) {
                    ViewHolder holder = (ViewHolder) getChildViewHolder(view);
                    //noinspection unchecked
                    ((WheelSelectorAdapter) getAdapter()).setInstantState(holder, 0, isAbove);
                }
            }
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        selectPosition(position, true);
    }

    @Override
    public void scrollToPosition(int position) {
        selectPosition(position, false);
    }

    /**
     * Refuses arbitrary pixel scrolls with a log warning; this class's own moves go through
     * super.scrollBy.
     */
    @Override
    public void scrollBy(int x, int y) {
        Log.w("WheelSelectorView", "WheelSelectorView不支持滚动指定距离");
    }

    /**
     * Ignores out-of-range positions and a null adapter. The distance is in whole rows: moving
     * from 0 to 3 with 60 px rows scrolls 180 px. A smooth scroll updates mSelectedPosition only
     * when the idle snap reports it, and a non-smooth one before layout finishes is only stored.
     */
    public void selectPosition(int position, boolean smooth) {
        if (getAdapter() == null) return;
        if (position >= 0 && position < getAdapter().getItemCount()) {
            if (mSelectedPosition != position) {
                int offSet = (int) ((position - mSelectedPosition) * mItemHeight);
                if (smooth) {
                    smoothScrollBy(0, offSet);
                } else {
                    if (mIsLayoutFinish) {
                        super.scrollBy(0, offSet);
                        mSelectedPosition = position;
                        if (mOnSelectedChangeListener != null) {
                            mOnSelectedChangeListener.onSelected(this, position);
                        }
                    } else {
                        mDefaultPosition = position;
                    }
                }
            }
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener onSelectedChangeListener) {
        mOnSelectedChangeListener = onSelectedChangeListener;
    }

    private static class WheelSelectorItemDecoration extends ItemDecoration {
        private int mSelectTop;
        private float mItemHeight;

        private WheelSelectorItemDecoration(int selectTop, float itemHeight) {
            mSelectTop = selectTop;
            mItemHeight = itemHeight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            // Pads the top of the first row down to the slot and the bottom of the last row so it
            // can rise to the slot; with height 300, slot 120 and 60 px rows, both paddings are
            // 120.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = mSelectTop;
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = (int) (parent.getHeight() - mSelectTop - mItemHeight);
            }
        }
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class WheelSelectorAdapter<HV extends WheelSelectorView.ViewHolder> extends RecyclerView.Adapter<HV> {
        /**
         * Called for each visible row on every scroll change, with positiveOffset in 0..1 and
         * whether the row's top is above the slot.
         */
        protected abstract void setInstantState(ViewHolder holder, float positiveOffset, boolean isAbove);
    }

    public interface OnSelectedChangeListener {
        void onSelected(WheelSelectorView wheelSelectorView, int position);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the selected position is added on top of RecyclerView's own saved state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.selectedPosition = mSelectedPosition;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState, so any other Parcelable fails the cast.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mSelectedPosition = ss.selectedPosition;
    }

    static class SavedState extends BaseSavedState {
        private int selectedPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads fields in the same order writeToParcel writes them, after the superclass part.
            selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedPosition);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

}
