/*
 * Adds single selection to ItemClickAdapter by installing its own listener in the parent. A click
 * first calls select and then the caller's OnItemClickListener. That listener is stored in a
 * separate field because setOnItemClickListener is overridden. select reports a change to
 * OnSelectedChangeListener, while setSelected only moves mSelectedPosition and redraws the old and
 * new rows.
 */
package com.landarix.yxslib.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemSelectAdapter<VH extends RecyclerView.ViewHolder>
        extends ItemClickAdapter<VH> {

  private OnItemClickListener mOnItemClickListener;
  private OnSelectedChangeListener mOnSelectedChangeListener;

  protected int mSelectedPosition = RecyclerView.NO_POSITION;

  protected ItemSelectAdapter() {
    super.setOnItemClickListener((view, position) -> {
      select(position);
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(view, position);
      }
    });
  }

  public void select(int position) {
    // Selecting 2 and then 5 rebinds rows 2 and 5 and reports 5. Clicking 5 again reports nothing,
    // though the click listener still fires.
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
    int prev = mSelectedPosition;
    mSelectedPosition = position;
    notifyItemChanged(prev);
    notifyItemChanged(mSelectedPosition);
  }

  public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
    mOnSelectedChangeListener = listener;
  }

  public int getSelectedPosition() {
    return mSelectedPosition;
  }

  @Override
  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public interface OnSelectedChangeListener {
    void onSelected(int position);
  }
}
