/*
 * Banner adapter for Advert items: each page is a centre-cropped ImageView filling the page, and
 * GlideUtil loads the item's imgUrl into it. It has no click listener. Unlike the generic image
 * adapter, it passes imgUrl through without replacing null.
 */
package com.landarix.basicres.widget.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.Advert;
import com.landarix.basiclib.util.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImgBannerAdapter extends BannerAdapter<Advert, ImgBannerAdapter.ViewHolder> {
    public ImgBannerAdapter(List<Advert> datas) {
        super(datas);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Centre-crop fills the page and trims the parts of the image that don't fit, instead of
        // leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindView(ViewHolder holder, Advert data, int position, int size) {
        GlideUtil.load(data.imgUrl, (ImageView) holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
