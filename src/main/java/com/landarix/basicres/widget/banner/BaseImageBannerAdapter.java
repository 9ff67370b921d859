/*
 * Generic banner adapter that shows each item as an ImageView filling the page, loaded through
 * GlideUtil. Subclasses decide in getImgUrl which URL an item has. An optional listener receives
 * the clicked item's data.
 */
package com.landarix.basicres.widget.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class BaseImageBannerAdapter<T>
        extends BannerAdapter<T, BaseImageBannerAdapter.ViewHolder> {

    public interface onItemClickListener<E> {
        public void onItemClick(E data);
    }

    private onItemClickListener<T> onItemClick;

    public BaseImageBannerAdapter(List<T> datas) {
        super(datas);
    }

    /**
     * Takes effect only for views bound after this call.
     */
    public void setOnItemClick(onItemClickListener<T> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindView(ViewHolder holder, T data, int position, int size) {
        // A null URL is replaced with an empty string before loading.
        GlideUtil.load(getImgUrl(data) == null ? "" : getImgUrl(data), (ImageView) holder.itemView);
        if (onItemClick != null) {
            // The lambda captures this bind's data, so a recycled view reports the item it was
            // last bound to.
            holder.itemView.setOnClickListener(v -> onItemClick.onItemClick(data));
        }
    }

    public abstract String getImgUrl(T data);

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
