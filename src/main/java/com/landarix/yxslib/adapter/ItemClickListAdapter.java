/*
 * Same click wiring as ItemClickAdapter, built on SnapshotListAdapter. The first bind of each
 * holder attaches a listener that applies the fast-click guard and passes the holder's current
 * adapter position to OnItemClickListener. The listener can be replaced at any time, and setting
 * null stops delivery.
 */
package com.landarix.yxslib.adapter;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.yxslib.util.ViewUtil;

public abstract class ItemClickListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends SnapshotListAdapter<T, VH> {

  private OnItemClickListener mOnItemClickListener;

  protected ItemClickListAdapter(DiffUtil.ItemCallback<T> callback) {
    super(callback);
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    if (!holder.itemView.hasOnClickListeners()) {
      holder.itemView.setOnClickListener(v -> {
        ViewUtil.avoidFastClick(v);
        // Read on click rather than at bind, because inserts and removals from the differ shift
        // rows without rebinding them. NO_POSITION, for example on a row being removed, drops the
        // click.
        int pos = holder.getAdapterPosition();
        if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
          mOnItemClickListener.onItemClick(v, pos);
        }
      });
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }
}
