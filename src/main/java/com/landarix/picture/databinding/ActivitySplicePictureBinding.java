/*
 * Exposes the jigsaw page's containers and close button as final fields and creates the binding
 * from activity_splice_picture. Every inflate and bind overload ends in ViewDataBinding with that
 * layout id; the ones without a component use DataBindingUtil's default, the deprecated ones take
 * it as an Object. The concrete subclass finds the four views and passes them in.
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
 * Binding for the jigsaw page: the board container and the edit panel with its close bar.
 */
public abstract class ActivitySplicePictureBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flEditPanelClose;
    @NonNull
    public final android.widget.FrameLayout flEditPanelContainer;
    @NonNull
    public final android.widget.FrameLayout freeContainer;
    @NonNull
    public final android.widget.ImageView ivClose;
    /**
     * Views come in the order of the field names sorted alphabetically, not in layout order.
     */
    protected ActivitySplicePictureBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flEditPanelClose
        , android.widget.FrameLayout flEditPanelContainer
        , android.widget.FrameLayout freeContainer
        , android.widget.ImageView ivClose
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flEditPanelClose = flEditPanelClose;
        this.flEditPanelContainer = flEditPanelContainer;
        this.freeContainer = freeContainer;
        this.ivClose = ivClose;
    }
    @NonNull
    public static ActivitySplicePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the tree is added to root; root supplies the layout params
        // either way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplicePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySplicePictureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_splice_picture, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySplicePictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplicePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the top view's layout_ attributes are dropped, so the container
        // it is later added to sets its size.
        return (ActivitySplicePictureBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_splice_picture, null, false, component);
    }
    /**
     * For a view already inflated from activity_splice_picture.
     */
    public static ActivitySplicePictureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySplicePictureBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivitySplicePictureBinding)bind(component, view, R.layout.activity_splice_picture);
    }
}
