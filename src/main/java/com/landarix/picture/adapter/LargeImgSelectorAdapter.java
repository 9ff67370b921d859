/*
 * One Boolean per page in mSelectedList drives both the item count and how each row looks. init
 * fills the list and redraws everything, a click on a row flips its entry and redraws that row,
 * and getSelectedCount and getSelectedList read the state back. Call init before showing the list;
 * until then there are no items and mKeyPrefix is unset.
 */
package com.landarix.picture.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.lru.ImageCache;
import com.landarix.basicres.adapter.BindingViewHolder;
import com.landarix.picture.databinding.LargeImgCutSelectorItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a cut poster, row by row, each one chosen or not for printing. Page i is the bitmap
 * cached in ImageCache under keyPrefix + i. Rows share the list's height evenly, so the grid keeps
 * the poster's shape.
 */
public class LargeImgSelectorAdapter extends RecyclerView.Adapter<BindingViewHolder<LargeImgCutSelectorItemBinding>> {

    private String mKeyPrefix;
    private int mRowCount = 1;
    private final List<Boolean> mSelectedList = new ArrayList<>();
    private OnSelectChangedListener mOnSelectChangedListener;

    /**
     * With no earlier choice every page starts chosen; otherwise page i takes preSelected[i], and
     * pages past its end start unchosen.
     */
    public void init(String keyPrefix, int count, int rowCount, List<Boolean> preSelected) {
        mKeyPrefix = keyPrefix;
        // Zero or negative row counts become 1, so the height division in onCreateViewHolder never
        // divides by zero.
        mRowCount = Math.max(1, rowCount);
        mSelectedList.clear();
        for (int i = 0; i < count; i++) {
            // With count 4 and preSelected [true, false], the list becomes [true, false, false,
            // false]; a null entry in preSelected counts as unchosen.
            mSelectedList.add(preSelected == null || (i < preSelected.size() && Boolean.TRUE.equals(preSelected.get(i))));
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        int count = 0;
        for (Boolean selected : mSelectedList) {
            if (selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * A copy, indexed like the pages.
     */
    public List<Boolean> getSelectedList() {
        return new ArrayList<>(mSelectedList);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mOnSelectChangedListener = listener;
    }

    @NonNull
    @Override
    public BindingViewHolder<LargeImgCutSelectorItemBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LargeImgCutSelectorItemBinding binding = LargeImgCutSelectorItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewGroup.LayoutParams lp = binding.getRoot().getLayoutParams();
        // Each row gets an equal share of the list's measured height, taken when the holder is
        // made: 900 px over 3 rows gives 300 px. The list must already be measured at that point.
        lp.height = parent.getMeasuredHeight() / mRowCount;
        binding.getRoot().setLayoutParams(lp);
        BindingViewHolder<LargeImgCutSelectorItemBinding> holder = new BindingViewHolder<>(binding);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time because holders are reused for other rows;
            // NO_POSITION means the row is leaving or the data is being rebuilt.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mSelectedList.set(position, !mSelectedList.get(position));
            notifyItemChanged(position);
            if (mOnSelectChangedListener != null) {
                // The listener gets the clicked view, not the position; it can call
                // getSelectedCount for the new total.
                mOnSelectChangedListener.onSelectChanged(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<LargeImgCutSelectorItemBinding> holder, int position) {
        boolean selected = mSelectedList.get(position);
        holder.mBinding.ivPage.setImageBitmap(ImageCache.getInstance().getBitmap(mKeyPrefix + position));
        holder.mBinding.ivPage.setSelected(selected);
        // Unchosen pages fade to 40% and hide the check mark with INVISIBLE, which keeps its space
        // in the row.
        holder.mBinding.ivPage.setAlpha(selected ? 1f : 0.4f);
        holder.mBinding.ivCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mSelectedList.size();
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(View view);
    }
}
