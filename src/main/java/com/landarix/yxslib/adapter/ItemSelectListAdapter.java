/*
 * List-based counterpart of ItemSelectAdapter. The constructor registers a parent click listener
 * that selects the clicked position, then forwards to the listener given through the overridden
 * setOnItemClickListener. mSelectedPosition is a plain index starting at NO_POSITION. Nothing here
 * updates it when submitList inserts, removes or reorders items, so the highlight stays on the
 * same row number.
 */
package com.landarix.yxslib.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemSelectListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends ItemClickListAdapter<T, VH> {

  private OnItemClickListener mOnItemClickListener;
  private OnSelectedChangeListener mOnSelectedChangeListener;

  protected int mSelectedPosition = RecyclerView.NO_POSITION;

  protected ItemSelectListAdapter(DiffUtil.ItemCallback<T> callback) {
    super(callback);
    // Calling super is needed here. The overridden setOnItemClickListener would store this lambda
    // as the caller's listener, and no click would ever select.
    super.setOnItemClickListener((view, position) -> {
      select(position);
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(view, position);
      }
    });
  }

  public void select(int position) {
    if (mSelectedPosition == position) {
      return;
    }
    setSelected(position);
    if (mOnSelectedChangeListener != null) {
      mOnSelectedChangeListener.onSelected(position);
    }
  }

  public void setSelected(int position) {
    if (mSelectedPosition == position) {
      notifyItemChanged(mSelectedPosition); // 需要刷新才能变颜色
      return;
    }
    // Moving from 1 to 4 rebinds row 1 to drop its highlight and row 4 to show it. On the first
    // selection, prev is NO_POSITION.
    int prev = mSelectedPosition;
    mSelectedPosition = position;
    notifyItemChanged(prev);
    notifyItemChanged(mSelectedPosition);
  }

  public int getSelectedPosition() {
    return mSelectedPosition;
  }

  public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
    mOnSelectedChangeListener = listener;
  }

  @Override
  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public interface OnSelectedChangeListener {
    void onSelected(int position);
  }
}
