/*
 * Shows drafting-box entries, each a PhotoDocument wrapped with its own edit-mode and selection
 * flags, in the print-history row layout. The adapter keeps a private copy of the entries, filled
 * by reload. switchEditMode, select and selectAll change the flags and notify, and
 * onBindViewHolder turns them into selector and edit-icon visibility. Taps go to one of three
 * callbacks, which must all be set before rows can be clicked.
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
import com.landarix.document.api.dto.PhotoDocument;
import com.landarix.document.api.dto.PhotoFile;
import com.landarix.document.vo.DraftingBoxVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftingBoxAdapter extends RecyclerView.Adapter<DraftingBoxAdapter.VH> {
    private final int layoutId = R.layout.item_print_history;
    private Context mContext;
    private final List<DraftingBoxVo> mList = new ArrayList<>();
    private final SimpleDateFormat mSimpleDateFormat;
    /**
     * In order: a row tap outside edit mode, an edit-icon tap, and a row tap in edit mode after
     * the selection has been toggled.
     */
    private OnItemClick mOnItemClick, mOnItemEdit, mOnItemSelected;

    public DraftingBoxAdapter(Context context) {
        this.mContext = context;
        this.mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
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
        return new VH(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DraftingBoxVo vo = mList.get(position);
        holder.mIvSelector.setVisibility(vo.isEditMode ? View.VISIBLE : View.GONE);
        holder.mIvSelector.setSelected(vo.isSelected);
        holder.mIvEdit.setVisibility(vo.isEditMode ? View.GONE : View.VISIBLE);
        PhotoDocument entity = vo.entity;
        // Expects each document to have at least one file, whose URL becomes the thumbnail with
        // corner radius 10.
        GlideUtil.loadRoundedCorners(((PhotoFile) entity.getFileList().get(0)).getUrl(), holder.mImageFilterView, 10, true);
        holder.mTvName.setText(entity.getName());
        // Width is reset to WRAP_CONTENT on every bind so a reused row sizes the name to its new
        // text.
        ViewGroup.LayoutParams layoutParams = holder.mTvName.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mTvName.setLayoutParams(layoutParams);
        // The creation time is shown as the document returns it, without going through a
        // formatter.
        holder.mTvDate.setText(entity.getCreateTime());
        // In edit mode the flag is toggled before the callback runs, so a listener calling
        // getSelectNum already counts this row. The position passed on is the one captured at bind
        // time.
        holder.itemView.setOnClickListener(view -> {
            if (!vo.isEditMode) {
                mOnItemClick.click(vo, position);
            } else {
                select(position);
                mOnItemSelected.click(vo, position);
            }
        });
        holder.mIvEdit.setOnClickListener(v -> {
                    mOnItemEdit.click(vo, position);
                }
        );
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live internal list. Changes made through it are not announced to the
     * RecyclerView.
     */
    public List<DraftingBoxVo> getList() {
        return mList;
    }

    /**
     * Copies the given entries, so later changes to the caller's list do not reach the adapter
     * until the next reload.
     */
    public void reload(List<DraftingBoxVo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void select(int pos) {
        // Toggles one entry and redraws only that row.
        mList.get(pos).isSelected = !mList.get(pos).isSelected;
        notifyItemChanged(pos);
    }

    public void selectAll(boolean b) {
        for (DraftingBoxVo entity : mList
        ) {
            entity.isSelected = b;
        }
        notifyDataSetChanged();
    }

    /**
     * Counts entries with isSelected set, for example 2 when 2 of 5 entries are flagged. An empty
     * list gives 0.
     */
    public int getSelectNum() {
        int num = 0;
        for (DraftingBoxVo entity : mList
        ) {
            if (entity.isSelected) {
                num++;
            }
        }
        return num;
    }

    /**
     * Every entry leaves this call unselected, so entering or leaving edit mode always starts with
     * a count of 0.
     */
    public void switchEditMode(boolean b) {
        for (DraftingBoxVo entity : mList
        ) {
            entity.isEditMode = b;
            entity.isSelected = false;
        }
        notifyDataSetChanged();
    }

    public interface OnItemClick {
        void click(DraftingBoxVo entity, int pos);
    }

    static class VH extends RecyclerView.ViewHolder {
        private ImageView mIvSelector;
        private ImageFilterView mImageFilterView;
        private TextView mTvName;
        private ImageView mIvEdit;
        private TextView mTvDate;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public VH(View itemView) {
            super(itemView);
            mIvSelector = itemView.findViewById(R.id.iv_selector);
            mImageFilterView = itemView.findViewById(R.id.imageFilterView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvEdit = itemView.findViewById(R.id.iv_edit);
            mTvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
