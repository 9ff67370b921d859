/*
 * Holds typed references to the seven views of the album page layout and offers the static ways to
 * obtain them. The inflate overloads build the view tree from R.layout.album_activity, and the
 * bind overloads wrap a view that was already inflated from it. Each short overload passes
 * DataBindingUtil's default component to its deprecated twin, which does the work through
 * ViewDataBinding and casts the result to this type. A subclass must hand every view to the
 * protected constructor in a fixed parameter order.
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
 * Binding for the album page: the toolbar, the image grid and the selected-images panel below it.
 * The fields are set once in the constructor.
 */
public abstract class AlbumActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnFinish;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSelectedPanel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAlbumImg;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSelected;
    @NonNull
    public final com.landarix.basicres.widget.toolbar.ThemeToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvMessage;
    @NonNull
    public final android.widget.TextView tvSelectedCount;
    /**
     * The view parameters are in alphabetical field order, from btnFinish to tvSelectedCount, so a
     * subclass must pass each view in exactly this order. _localFieldCount tells the base class
     * how many observable fields to track.
     */
    protected AlbumActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnFinish
        , androidx.constraintlayout.widget.ConstraintLayout clSelectedPanel
        , androidx.recyclerview.widget.RecyclerView rvAlbumImg
        , androidx.recyclerview.widget.RecyclerView rvSelected
        , com.landarix.basicres.widget.toolbar.ThemeToolbar toolbar
        , android.widget.TextView tvMessage
        , android.widget.TextView tvSelectedCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFinish = btnFinish;
        this.clSelectedPanel = clSelectedPanel;
        this.rvAlbumImg = rvAlbumImg;
        this.rvSelected = rvSelected;
        this.toolbar = toolbar;
        this.tvMessage = tvMessage;
        this.tvSelectedCount = tvSelectedCount;
    }
    @NonNull
    public static AlbumActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws at run time if this layout id yields a binding of another type.
        return (AlbumActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_activity, root, attachToRoot, component);
    }
    @NonNull
    public static AlbumActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AlbumActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the layout parameters on the XML root are not applied until
        // the caller adds the view to a parent.
        return (AlbumActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.album_activity, null, false, component);
    }
    /**
     * The view must be the root of a tree inflated from album_activity, for example the content
     * set by setContentView.
     */
    public static AlbumActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AlbumActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (AlbumActivityBinding)bind(component, view, R.layout.album_activity);
    }
}
