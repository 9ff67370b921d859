/*
 * Shows the chosen image paths, each with a remove control. Taps on a row or on its remove control
 * go to a single OnClickListener as adapter positions. The list is held by reference and never
 * changed here, so its owner adds or removes entries and then sends the matching notify call.
 */
package com.landarix.photograph.album.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.photograph.databinding.AlbumSelectedItemBinding;

import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.ViewHolder> {

    public interface OnClickListener {
        void onImageClick(int position);

        void onRemoveClick(int position);
    }

    /**
     * Null until setOnClickListener is called, and taps before that are ignored.
     */
    private OnClickListener mOnClickListener;
    private final List<String> mSelectedList;

    public SelectedAdapter(List<String> selectedList) {
        mSelectedList = selectedList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumSelectedItemBinding binding = AlbumSelectedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        // Listeners are set once per holder and read the position at click time, so they stay
        // correct after rows shift from inserts or removals.
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onImageClick(holder.getAdapterPosition());
            }
        });
        holder.mBinding.ivRemove.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                // This only reports the position. The removal itself and the notify call are left
                // to the listener.
                mOnClickListener.onRemoveClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mSelectedList.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it must agree with the notify calls made
        // after each change to that list.
        return mSelectedList.size();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final AlbumSelectedItemBinding mBinding;

        public ViewHolder(AlbumSelectedItemBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        public void bind(String path) {
            GlideUtil.load(path, mBinding.ivSelectedImg, true, true);
        }
    }
}
