/*
 * Shows a list of image Uris as pictures, one view-bound item per entry, and loads each one into
 * the item's image view through GlideUtil.
 */
package com.landarix.quickstencil.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basicres.adapter.BindingViewHolder;
import com.landarix.quickstencil.databinding.ItemSysAlbumImageBinding;

import java.util.List;

public class SysAlbumImageAdapter extends  RecyclerView.Adapter<BindingViewHolder<ItemSysAlbumImageBinding>>{

    /**
     * Held by reference, not copied. Changes made to this list elsewhere appear only after the
     * adapter is told to refresh.
     */
    private final List<Uri> imageUriList;


    public SysAlbumImageAdapter(List<Uri> imageUriList){
        this.imageUriList = imageUriList;
    }
    @NonNull
    @Override
    public BindingViewHolder<ItemSysAlbumImageBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BindingViewHolder.create(parent, ItemSysAlbumImageBinding.class);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder<ItemSysAlbumImageBinding> holder, int position) {
        // Null entries skip loading. getItemCount returns 0 for a null list, so this method never
        // runs against one.
        if(imageUriList.get(position) != null) {
            GlideUtil.load(imageUriList.get(position), holder.mBinding.imgPicture);
        }
    }

    @Override
    public int getItemCount() {
        return imageUriList == null ? 0 : imageUriList.size();
    }

}
