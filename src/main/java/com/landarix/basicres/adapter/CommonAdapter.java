/*
 * Generic adapter where every row is inflated from the one mLayoutId through ViewHolder.get, and
 * subclasses fill each row in convert with the item at that position. The item count follows the
 * size of the list passed in, which is held by reference, so changes to that list show after a
 * notify call. Click and long-click handlers are attached while binding, and only when a listener
 * has been set.
 */
package com.landarix.basicres.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected int mLayoutId;
    private OnItemClickListener itemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, position, mDatas.get(position));
        // Handlers are attached during binding, so a listener set after rows are bound reaches
        // those rows only when they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, so it
                // stays correct after rows move.
                int pos = holder.getLayoutPosition();
                itemClickListener.onItemClickListener(holder.itemView, pos);
            });
            holder.itemView.setOnLongClickListener(v -> {
                int pos = holder.getLayoutPosition();
                itemClickListener.onItemLongClickListener(holder.itemView, pos);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(ViewHolder holder, int position, T t);

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(View v, int position);

        void onItemLongClickListener(View v, int position);
    }
}
