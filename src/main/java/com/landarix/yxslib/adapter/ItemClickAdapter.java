/*
 * Base RecyclerView adapter that gives each item view one click listener on its first bind. Clicks
 * are forwarded, with the holder's position at click time, to the listener set through
 * setOnItemClickListener. Subclasses that override onBindViewHolder must call super, or their rows
 * never get a listener.
 */
package com.landarix.yxslib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.yxslib.util.ViewUtil;

public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

  private OnItemClickListener mOnItemClickListener;

  @Override
  public void onBindViewHolder(VH holder, int position) {
    if (!holder.itemView.hasOnClickListeners()) {
      holder.itemView.setOnClickListener(v -> {
        ViewUtil.avoidFastClick(v);
        // Recycled holders keep this listener, so the position is read at click time; a holder
        // with no adapter position ignores the click.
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
