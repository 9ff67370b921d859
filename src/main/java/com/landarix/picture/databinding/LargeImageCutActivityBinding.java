/*
 * Exposes the views of large_image_cut_activity: a FreeEditView, a DashedLineImageView, a
 * LinearLayout, a ConstraintLayout held in parent, and two TextViews. The inflate overloads build
 * the layout and return the binding, and bind wraps a tree already built from it. Calls without a
 * component route through the deprecated overloads with DataBindingUtil.getDefaultComponent(). The
 * fields are final and set once by the subclass constructor.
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
 * Binding for poster placing: the board, the page grid and the size and page count.
 */
public abstract class LargeImageCutActivityBinding extends ViewDataBinding {
    @NonNull
    public final com.landarix.picture.splice.widget.FreeEditView freeEdit;
    @NonNull
    public final com.landarix.picture.widget.DashedLineImageView ivCutPreview;
    @NonNull
    public final android.widget.LinearLayout llInfo;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parent;
    @NonNull
    public final android.widget.TextView tvImageRealSize;
    @NonNull
    public final android.widget.TextView tvMessage;
    /**
     * Parameters follow field order. tvImageRealSize and tvMessage share a type, so the subclass's
     * slot order alone keeps them apart.
     */
    protected LargeImageCutActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.landarix.picture.splice.widget.FreeEditView freeEdit
        , com.landarix.picture.widget.DashedLineImageView ivCutPreview
        , android.widget.LinearLayout llInfo
        , androidx.constraintlayout.widget.ConstraintLayout parent
        , android.widget.TextView tvImageRealSize
        , android.widget.TextView tvMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.freeEdit = freeEdit;
        this.ivCutPreview = ivCutPreview;
        this.llInfo = llInfo;
        this.parent = parent;
        this.tvImageRealSize = tvImageRealSize;
        this.tvMessage = tvMessage;
    }
    @NonNull
    public static LargeImageCutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImageCutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the new tree is added to root and this binding for it is
        // still returned.
        return (LargeImageCutActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_image_cut_activity, root, attachToRoot, component);
    }
    @NonNull
    public static LargeImageCutActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImageCutActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root gets no layout params from one and stays detached.
        return (LargeImageCutActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_image_cut_activity, null, false, component);
    }
    public static LargeImageCutActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LargeImageCutActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the mapper which binding class to build for view.
        return (LargeImageCutActivityBinding)bind(component, view, R.layout.large_image_cut_activity);
    }
}
