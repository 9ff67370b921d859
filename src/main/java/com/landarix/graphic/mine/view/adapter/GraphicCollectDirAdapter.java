/*
 * Shows collection directories and, outside manager mode, adds one "add" row after them.
 * getItemCount and getItemViewType both depend on managerMode. With it off, the count is the list
 * size plus one and the last position is the footer. With it on, only directory rows appear, each
 * showing a delete icon, and row taps are cleared. Each row action goes to
 * OnCollectionActionListener with the position and list item. setData and setManagerMode only
 * store values, so the caller must notify the adapter to rebuild the rows.
 */
package com.landarix.graphic.mine.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.CollectionDir;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图纸收藏目录管理
 */
public class GraphicCollectDirAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "GraphicCollectDirAdapter";
    /**
     * The two view-type constants only need to differ; onCreateViewHolder and onBindViewHolder use
     * them to choose the holder class.
     */
    private static final int ITEM_TYPE_BODY = 0;
    private static final int ITEM_TYPE_FOOTER = 10;

    private List<CollectionDir> data;
    private boolean managerMode = false;
    private OnCollectionActionListener onCollectionActionListener;

    /**
     * A null list is replaced with an empty one, so a new adapter starts with just the add row.
     */
    public GraphicCollectDirAdapter(List<CollectionDir> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setData(List<CollectionDir> data) {
        // Replaces the list reference without a null check; rows change only after the adapter is
        // notified.
        this.data = data;
    }

    public void setOnCollectionActionListener(OnCollectionActionListener onCollectionActionListener) {
        this.onCollectionActionListener = onCollectionActionListener;
    }

    /**
     * 设置管理状态 true时不显示添加按钮
     */
    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index data.size(). With three directories, positions 0–2 are bodies
        // and position 3 is the add row. In manager mode the count is 3, so position 3 is never
        // asked for.
        if (!managerMode && position == data.size()) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_collect_add_recycler_item, parent, false));
        }
        return new CollectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_collect_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, which matches the holder class
        // onCreateViewHolder made for that position.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_BODY) {
            bindDirItem((CollectViewHolder) holder, position);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            bindAddItem((AddViewHolder) holder, position);
        }
    }

    private void bindDirItem(CollectViewHolder holder, int position) {
        CollectionDir collectionDir = data.get(position);
        // In manager mode the row tap is removed so that only the delete icon acts on the
        // directory.
        if (managerMode) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            // The lambda captures the position at bind time and reads data.get(position) again
            // when the click happens.
            holder.ivDelete.setOnClickListener((v) -> {
                WidgetUtil.antiFastClick(v);
                if (onCollectionActionListener != null) {
                    onCollectionActionListener.onDelete(position, data.get(position));
                }
            });
            holder.itemView.setOnClickListener(null);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivDelete.setOnClickListener(null);
            holder.itemView.setOnClickListener((v) -> {
                WidgetUtil.antiFastClick(v);
                if (onCollectionActionListener != null) {
                    onCollectionActionListener.onOpen(position, data.get(position));
                }
            });
        }
        holder.tvName.setText(collectionDir.documentName);
        // The count is converted to a String because setText with an int would treat it as a
        // resource id.
        holder.tvCount.setText(String.valueOf(collectionDir.userCollectCount));
        // Rename or modify is offered in both modes.
        holder.ivModify.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(v);
            if (onCollectionActionListener != null) {
                onCollectionActionListener.onModify(position, data.get(position));
            }
        });
    }

    private void bindAddItem(AddViewHolder holder, int position) {
        // The add row needs no data; it only forwards taps to onAdd.
        holder.itemView.setOnClickListener((v) -> {
            WidgetUtil.antiFastClick(v);
            if (onCollectionActionListener != null) {
                onCollectionActionListener.onAdd();
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = data == null ? 0 : data.size();
        // With three directories this gives four rows normally and three in manager mode. A null
        // list gives 0 or 1.
        return managerMode ? count : count + 1;
    }

    public interface OnCollectionActionListener {
        void onAdd();

        void onOpen(int position, CollectionDir collectionDir);

        void onModify(int position, CollectionDir collectionDir);

        void onDelete(int position, CollectionDir data);
    }

    static class CollectViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivDelete;
        public ImageView ivIcon;
        public TextView tvName;
        public ImageView ivModify;
        public TextView tvCount;

        public CollectViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_collect_name);
            ivModify = itemView.findViewById(R.id.iv_modify);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Has no child lookups because the whole inflated view is the tap target.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
