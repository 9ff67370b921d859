/*
 * Holds typed references to the remove button and the thumbnail of one item in the selected-images
 * strip. The inflate overloads build the item from R.layout.album_selected_item, and the bind
 * overloads wrap an item view that already exists. Each short overload passes DataBindingUtil's
 * default component to its deprecated twin, which calls ViewDataBinding and casts the result.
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
 * Binding for one thumbnail of the selected-images strip, with its remove button.
 * The fields are set once in the constructor.
 */
public abstract class AlbumSelectedItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivRemove;
    @NonNull
    public final android.widget.ImageView ivSelectedImg;
    /**
     * The order is alphabetical, so the remove button comes before the thumbnail; a subclass that
     * swapped them would exchange the two fields without any error.
     */
    protected AlbumSelectedItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRemove
        , android.widget.ImageView ivSelectedImg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRemove = ivRemove;
        this.ivSelectedImg = ivSelectedImg;
    }
    @NonNull
    public static AlbumSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // An adapter usually passes its parent with attachToRoot false, so the item gets that
        // parent's layout parameters without being added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws at run time if this layout id yields a binding of another type.
        return (AlbumSelectedItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_selected_item, root, attachToRoot, component);
    }
    @NonNull
    public static AlbumSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumSelectedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the layout parameters on the item's XML root are dropped until the item
        // is added to a parent.
        return (AlbumSelectedItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_selected_item, null, false, component);
    }
    public static AlbumSelectedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AlbumSelectedItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item inflated from album_selected_item, otherwise the
        // returned binding does not match the view.
        return (AlbumSelectedItemBinding)bind(component, view, R.layout.album_selected_item);
    }
}
