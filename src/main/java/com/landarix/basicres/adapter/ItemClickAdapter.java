/*
 * Base adapter that gives each item view a single click handler, which passes the holder's current
 * adapter position to one listener after calling WidgetUtil.antiFastClick. Subclasses that
 * override onBindViewHolder must call super, or their rows get no click handling.
 */
package com.landarix.basicres.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.WidgetUtil;

/**
 * RecyclerView 的针对 ViewHolder 的通用点击模型
 *
 * @param <VH> ViewHolder
 */
public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The handler is attached only once per view, so recycled views keep it. It reads the
        // listener field at click time, so a listener set later still applies.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                int pos = holder.getAdapterPosition();
                // A holder that is being removed or is not yet laid out reports NO_POSITION, and
                // that click is dropped.
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(pos);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
