/*
 * Lists albums in a RecyclerView, one row per Album showing its name, its image count and a cover
 * taken from its first image. The list is held by reference, so its owner's changes show only
 * after a notify call on this adapter.
 */
package com.landarix.photograph.album.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.photograph.album.mobel.entity.Album;
import com.landarix.photograph.databinding.AlbumItemBinding;
import com.landarix.yxslib.adapter.ItemSelectAdapter;

import java.util.List;

public class AlbumAdapter extends ItemSelectAdapter<AlbumAdapter.ViewHolder> {

    private final List<Album> mAlbumList;

    public AlbumAdapter(List<Album> albumList) {
        mAlbumList = albumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AlbumItemBinding binding = AlbumItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base class's bind step runs before the album data fills the row.
        super.onBindViewHolder(holder, position);

        holder.bind(mAlbumList.get(position));
    }

    @Override
    public int getItemCount() {
        return mAlbumList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final AlbumItemBinding mBinding;

        private ViewHolder(AlbumItemBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        private void bind(Album album) {
            // The label is the name followed by the path count in brackets, so an album named
            // Travel with 12 paths shows "Travel (12)".
            StringBuilder nameText = new StringBuilder(album.name).append(" (").append(album.imgPathList.size()).append(")");
            mBinding.tvAlbumName.setText(nameText);
            // The cover is loaded only when the album has at least one path, so an empty album
            // never indexes into its list.
            if (!album.imgPathList.isEmpty()) {
                GlideUtil.load(album.imgPathList.get(0), mBinding.ivAlbumCover);
            }
        }
    }
}
