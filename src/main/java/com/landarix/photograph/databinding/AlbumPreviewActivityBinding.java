/*
 * Holds typed references to the preview image and the guide text of the full-screen preview page.
 * The inflate overloads build that page from R.layout.album_preview_activity, and the bind
 * overloads wrap a tree that is already inflated. Each short overload passes DataBindingUtil's
 * default component to its deprecated twin, which calls ViewDataBinding and casts the result to
 * this type.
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
 * Binding for the full-screen image preview and its guide text.
 * The fields are set once in the constructor.
 */
public abstract class AlbumPreviewActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivPreview;
    @NonNull
    public final android.widget.TextView tvGuide;
    /**
     * A subclass must pass the image first and then the guide text, following alphabetical field
     * order.
     */
    protected AlbumPreviewActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPreview
        , android.widget.TextView tvGuide
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPreview = ivPreview;
        this.tvGuide = tvGuide;
    }
    @NonNull
    public static AlbumPreviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters; the page is not added to
        // it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumPreviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws at run time if this layout id yields a binding of another type.
        return (AlbumPreviewActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_preview_activity, root, attachToRoot, component);
    }
    @NonNull
    public static AlbumPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumPreviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the layout parameters on the XML root are ignored until the view
        // is added to one.
        return (AlbumPreviewActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_preview_activity, null, false, component);
    }
    public static AlbumPreviewActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AlbumPreviewActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a tree inflated from album_preview_activity, for example
        // the view given to setContentView.
        return (AlbumPreviewActivityBinding)bind(component, view, R.layout.album_preview_activity);
    }
}
