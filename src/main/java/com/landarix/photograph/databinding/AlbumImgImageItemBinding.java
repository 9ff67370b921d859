/*
 * Holds typed references to the two image views of one album grid cell. The inflate overloads
 * build the cell from R.layout.album_img_image_item, and the bind overloads wrap a cell view that
 * already exists. Each short overload passes DataBindingUtil's default component to its deprecated
 * twin, and that twin calls ViewDataBinding and casts the result to this type.
 */
package com.landarix.photograph.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.photograph.R;

/**
 * Binding for one image cell of the album grid: the square thumbnail and its zoom button.
 * The fields are set once in the constructor.
 */
public abstract class AlbumImgImageItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAlbumImg;
    @NonNull
    public final android.widget.ImageView ivAlbumZoom;
    /**
     * A subclass must pass the thumbnail first and then the zoom button, following alphabetical
     * field order; swapping the two would silently exchange the fields.
     */
    protected AlbumImgImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivAlbumImg
        , android.widget.ImageView ivAlbumZoom
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAlbumImg = ivAlbumImg;
        this.ivAlbumZoom = ivAlbumZoom;
    }
    @NonNull
    public static AlbumImgImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumImgImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws at run time if this layout id yields a binding of another type.
        return (AlbumImgImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_img_image_item, root, attachToRoot, component);
    }
    @NonNull
    public static AlbumImgImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumImgImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the layout parameters on the cell's XML root are dropped until the cell
        // is added to a parent.
        return (AlbumImgImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_img_image_item, null, false, component);
    }
    /**
     * The view must be the root of a cell inflated from album_img_image_item.
     */
    public static AlbumImgImageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AlbumImgImageItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AlbumImgImageItemBinding)bind(component, view, R.layout.album_img_image_item);
    }
}
