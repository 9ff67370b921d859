/*
 * Holds typed references to the cover image and the name text of one album list row. The inflate
 * overloads build the row from R.layout.album_item, and the bind overloads wrap a row view that
 * already exists. Each short overload fills in DataBindingUtil's default component and calls its
 * deprecated twin, which calls ViewDataBinding and casts the result.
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
 * Binding for one row of the album list: the cover image and the name with its count.
 * The fields are set once in the constructor.
 */
public abstract class AlbumItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAlbumCover;
    @NonNull
    public final android.widget.TextView tvAlbumName;
    /**
     * The views come in alphabetical field order, with the cover image first and then the name
     * text, and a subclass must pass them in that order.
     */
    protected AlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivAlbumCover
        , android.widget.TextView tvAlbumName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAlbumCover = ivAlbumCover;
        this.tvAlbumName = tvAlbumName;
    }
    @NonNull
    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends its layout parameters; the row is not added to
        // it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws at run time if this layout id yields a binding of another type.
        return (AlbumItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_item, root, attachToRoot, component);
    }
    @NonNull
    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the layout parameters on the row's XML root are dropped until the row is
        // added to a parent.
        return (AlbumItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_item, null, false, component);
    }
    /**
     * The view must be the root of a row inflated from album_item.
     */
    public static AlbumItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AlbumItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AlbumItemBinding)bind(component, view, R.layout.album_item);
    }
}
