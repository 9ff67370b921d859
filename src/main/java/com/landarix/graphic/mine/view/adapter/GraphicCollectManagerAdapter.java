/*
 * Shows a user's collection folders with two modes taken from BaseManagerAdapter. In normal mode
 * each folder opens or can be modified, and one extra trailing row triggers adding a folder. In
 * manager mode that extra row is dropped, and tapping a folder toggles its checkbox and reports
 * the selection. Every action goes to OnCollectionActionListener, which also inherits the
 * selection callback from OnItemSelectListener. Both the item count and the view type depend on
 * isManagerMode, so switching modes changes the row count by one.
 */
package com.landarix.graphic.mine.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.activity.manager.BaseManagerAdapter;
import com.landarix.graphic.R;
import com.landarix.graphic.model.api.dto.CollectionDir;

import java.util.List;

public class GraphicCollectManagerAdapter extends BaseManagerAdapter<CollectionDir, RecyclerView.ViewHolder> {

    private static final String TAG = "GraphicCollectDirAdapter";

    private static final int ITEM_TYPE_BODY = 0;
    /**
     * View type of the trailing add row, shown only outside manager mode.
     */
    private static final int ITEM_TYPE_FOOTER = 10;
    private OnCollectionActionListener onCollectionActionListener;

    public GraphicCollectManagerAdapter() {
        this(null);
    }

    public GraphicCollectManagerAdapter(List<CollectionDir> data) {
        super(data);
    }

    public void setOnCollectionActionListener(OnCollectionActionListener onCollectionActionListener) {
        this.onCollectionActionListener = onCollectionActionListener;
    }

    /**
     * Besides these three actions, it receives onItemSelect from OnItemSelectListener when a
     * folder is toggled in manager mode.
     */
    public interface OnCollectionActionListener extends OnItemSelectListener{

        void onAdd();

        void onModify(int position, CollectionDir item);

        void onOpen(int position, CollectionDir item);
    }

    /**
     * Uses the numeric folder id as the item id, e.g. "42" gives 42; an id that does not parse
     * falls back to the item's hashCode.
     */
    @Override
    public long getItemId(int position) {
        try{
            return Long.parseLong(mData.get(position).id);
        }catch (NumberFormatException e){
            return mData.get(position).hashCode();
        }
    }

    /**
     * Outside manager mode, the position just past the last folder is the add row; e.g. with 3
     * folders, position 3 is ITEM_TYPE_FOOTER. In manager mode every position is a folder.
     */
    @Override
    public int getItemViewType(int position) {
        if (!isManagerMode()){
            if (position == mData.size()){
                //末尾 增加按钮
                return ITEM_TYPE_FOOTER;
            }
        }
        return ITEM_TYPE_BODY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_collect_add_recycler_item, parent, false));
        } else {
            return new CollectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.graphic_mine_collect_manager_recycler_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_BODY) {
            bindDirItem((CollectViewHolder) holder, position);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            bindAddItem((AddViewHolder) holder, position);
        }
    }

    /**
     * Binds one folder row. Listeners are replaced on every bind so a recycled row acts by the
     * current mode, and the name and count are set in both modes.
     */
    private void bindDirItem(final CollectViewHolder holder, final int position) {
        CollectionDir itemVo = mData.get(position);
        //跳转和复选框
        if (isManagerMode()){
            //管理状态
            holder.cbSelect.setVisibility(View.VISIBLE);
            // Disabled so that only the row click below changes the box, which keeps it in step
            // with the onItemSelect reports.
            holder.cbSelect.setEnabled(false);
            //状态更新
            if (mSelectedRecord != null && mSelectedRecord.length > position){
                boolean isChecked = mSelectedRecord[position];
                holder.cbSelect.setChecked(isChecked);
            }
            //条目点击 - 选中反选
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                // Flips the box and reports the new state with the bind-time position.
                boolean isChecked = !holder.cbSelect.isChecked();
                holder.cbSelect.setChecked(isChecked);
                if (onCollectionActionListener != null){
                    onCollectionActionListener.onItemSelect(position, isChecked);
                }
            });
            // The modify icon does nothing while managing.
            holder.ivModify.setOnClickListener(null);
        } else {
            //默认状态
            holder.cbSelect.setVisibility(View.GONE);
            // The checkbox is hidden in normal mode and its change listener is removed.
            holder.cbSelect.setOnCheckedChangeListener(null);
            //默认点击 - 打开处理
            holder.itemView.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                if (onCollectionActionListener != null){
                    // The folder is read from mData at tap time, using the position captured at
                    // bind.
                    onCollectionActionListener.onOpen(position, mData.get(position));
                }
            });
            //修改处理
            holder.ivModify.setOnClickListener(v -> {
                WidgetUtil.antiFastClick(v);
                if (onCollectionActionListener != null){
                    onCollectionActionListener.onModify(position, mData.get(position));
                }
            });
        }
        holder.tvName.setText(itemVo.documentName);
        holder.tvCount.setText(String.valueOf(itemVo.userCollectCount));
    }

    /**
     * The add row has no subviews to fill; the whole row acts as the add button.
     */
    private void bindAddItem(AddViewHolder holder, int position){
        holder.itemView.setOnClickListener(v -> {
            WidgetUtil.antiFastClick(v);
            if (onCollectionActionListener != null){
                onCollectionActionListener.onAdd();
            }
        });
    }

    @Override
    public int getItemCount() {
        int factCount = mData == null ? 0 : mData.size();
        //默认状态才可以添加
        return isManagerMode() ? factCount : factCount + 1;
    }

    /**
     * Views of one folder row, looked up once when the row is inflated.
     */
    static class CollectViewHolder extends RecyclerView.ViewHolder {

        public CheckBox cbSelect;
        public ImageView ivIcon;
        public TextView tvName;
        public ImageView ivModify;
        public TextView tvCount;

        public CollectViewHolder(View itemView) {
            super(itemView);
            cbSelect = itemView.findViewById(R.id.cb_select);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_collect_name);
            ivModify = itemView.findViewById(R.id.iv_modify);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view){
            super(view);
        }
    }

}
