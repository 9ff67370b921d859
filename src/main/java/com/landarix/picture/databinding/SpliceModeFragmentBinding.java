/*
 * Exposes the list-mode jigsaw layout's drag list and frame container as fields, and offers static
 * ways to inflate that layout or bind a view already inflated from it. The non-deprecated
 * overloads fetch DataBindingUtil's default component and pass it on to their deprecated
 * counterparts. Those counterparts hand the splice_mode_fragment layout id to ViewDataBinding and
 * cast the binding they get back.
 */
package com.landarix.picture.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.picture.R;

/**
 * Binding for the list-mode jigsaw: the draggable list in its container.
 */
public abstract class SpliceModeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.woxthebox.draglistview.DragListView dlvImageList;
    @NonNull
    public final android.widget.FrameLayout flContainer;
    protected SpliceModeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.woxthebox.draglistview.DragListView dlvImageList
        , android.widget.FrameLayout flContainer
    ) {
        // ViewDataBinding sizes its field observers by the local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.dlvImageList = dlvImageList;
        this.flContainer = flContainer;
    }
    @NonNull
    public static SpliceModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout params. With true, the inflated view
        // is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SpliceModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding made for splice_mode_fragment is not a
        // SpliceModeFragmentBinding.
        return (SpliceModeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.splice_mode_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static SpliceModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SpliceModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent here, so the root gets no layout params from one and is never
        // attached.
        return (SpliceModeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.splice_mode_fragment, null, false, component);
    }
    public static SpliceModeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SpliceModeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from splice_mode_fragment instead of inflating a new one.
        // The layout id lets the lookup pick the matching binding.
        return (SpliceModeFragmentBinding)bind(component, view, R.layout.splice_mode_fragment);
    }
}
