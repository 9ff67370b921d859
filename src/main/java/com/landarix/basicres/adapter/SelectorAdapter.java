/*
 * Adds single selection on top of ItemClickAdapter. The constructor registers an internal listener
 * with the base class, which selects the clicked position and then forwards the click to the
 * caller's own listener. mSelectedPosition starts at NO_POSITION and is protected, so subclasses
 * can read it when drawing the selected state.
 */
package com.landarix.basicres.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的选择器模型
 *
 * @param <VH> ViewHolder
 */
public abstract class SelectorAdapter<VH extends RecyclerView.ViewHolder> extends ItemClickAdapter<VH> {

    /**
     * This field shadows the base class listener. The overridden setter stores the caller's
     * listener here, so the base class keeps the internal selecting listener.
     */
    private OnItemClickListener mOnItemClickListener;
    protected int mSelectedPosition = RecyclerView.NO_POSITION;
    private OnSelectedListener mOnSelectedListener;

    protected SelectorAdapter() {
        super.setOnItemClickListener(position -> {
            select(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void select(int position) {
        // Selecting the position that is already selected does nothing and fires no listener.
        if (mSelectedPosition == position) {
            return;
        }
        setSelected(position);
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(position);
        }
    }

    /**
     * Changes the selection and refreshes rows without calling OnSelectedListener. For the same
     * position it refreshes only that row; otherwise it refreshes both the old and the new row.
     */
    public void setSelected(int position) {
        int lastPosition = mSelectedPosition;
        if (lastPosition == position) {
            notifyItemChanged(lastPosition);
            return;
        }
        mSelectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(mSelectedPosition);
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        mOnSelectedListener = l;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }
}
