/*
 * Shows saved print-history entries, each a PrintHistoryEntity wrapped with edit-mode and
 * selection flags, using the same row layout as the drafting box. Entries are copied in by reload
 * and changed through select, selectAll and switchEditMode, which notify the RecyclerView. Binding
 * shows the selector in edit mode and the edit icon otherwise. The entity's image path, name and
 * date fill the row, and each tap goes to the callback that matches the mode.
 */
package com.landarix.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.document.R;
import com.landarix.document.database.entity.PrintHistoryEntity;
import com.landarix.document.vo.PrintHistoryVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrintHistoryAdapter extends RecyclerView.Adapter<PrintHistoryAdapter.VH> {
    private final int layoutId = R.layout.item_print_history;
    private Context mContext;
    private final List<PrintHistoryVo> mList = new ArrayList<>();
    /**
     * Formats entry dates as year-month-day with 24-hour time, using the default locale captured
     * at construction.
     */
    private final SimpleDateFormat mSimpleDateFormat;
    private OnItemClick mOnItemClick, mOnItemEdit, mOnItemSelected;

    public PrintHistoryAdapter(Context context) {
        this.mContext = context;
        this.mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public void setOnItemEdit(OnItemClick onItemClick) {
        this.mOnItemEdit = onItemClick;
    }

    public void setOnItemSelected(OnItemClick onItemSelected) {
        this.mOnItemSelected = onItemSelected;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(layoutId,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        PrintHistoryVo vo = mList.get(position);
        holder.mIvSelector.setVisibility(vo.isEditMode?View.VISIBLE:View.GONE);
        holder.mIvSelector.setSelected(vo.isSelected);
        holder.mIvEdit.setVisibility(vo.isEditMode?View.GONE: View.VISIBLE);
        PrintHistoryEntity entity = vo.entity;
        GlideUtil.loadRoundedCorners(entity.imgPath, holder.mImageFilterView,10,true);
        holder.mTvName.setText(entity.name);
        holder.mTvDate.setText(mSimpleDateFormat.format(entity.date));
        // Outside edit mode a tap goes to mOnItemClick. In edit mode the selection flag is toggled
        // first, so mOnItemSelected sees the new state. The position is captured when the row is
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if(!vo.isEditMode){
                mOnItemClick.click(vo,position);
            }else{
                select(position);
                mOnItemSelected.click(vo,position);
            }
        });
        holder.mIvEdit.setOnClickListener(v -> {
            mOnItemEdit.click(vo,position);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live internal list. Edits made through it skip change notifications.
     */
    public List<PrintHistoryVo> getList() {
        return mList;
    }

    /**
     * Replaces the contents with a copy of the given entries and redraws every row.
     */
    public void reload(List<PrintHistoryVo> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void select(int pos){
        // Flips one entry's flag and redraws that row alone.
        mList.get(pos).isSelected = !mList.get(pos).isSelected;
        notifyItemChanged(pos);
    }

    public void selectAll(boolean b){
        for (PrintHistoryVo entity:mList
             ) {
            entity.isSelected = b;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the number of entries currently flagged, or 0 for an empty list.
     */
    public int getSelectNum(){
        int num = 0;
        for (PrintHistoryVo entity:mList
             ) {
            if(entity.isSelected) num++;
        }
        return num;
    }

    /**
     * Also clears every selection, so switching modes never carries old choices over.
     */
    public void switchEditMode(boolean b){
        for (PrintHistoryVo entity:mList
        ) {
            entity.isEditMode = b;
            entity.isSelected = false;
        }
        notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder{
        private ImageView mIvSelector;
        private ImageFilterView mImageFilterView;
        private TextView mTvName;
        private ImageView mIvEdit;
        private TextView mTvDate;

        /**
         * Finds each child view once so every bind reuses the references.
         */
        public VH(View itemView){
            super(itemView);
            mIvSelector = itemView.findViewById(R.id.iv_selector);
            mImageFilterView = itemView.findViewById(R.id.imageFilterView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    public interface OnItemClick {
        void click(PrintHistoryVo entity, int pos);
    }
}
