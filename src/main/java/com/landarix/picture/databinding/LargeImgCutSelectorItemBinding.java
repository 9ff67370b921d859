/*
 * Exposes the two image views with ids in large_img_cut_selector_item, ivPage and ivCheck,
 * together with static inflate and bind entry points. Each overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout's id. The resulting object has both
 * fields set once by the constructor.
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
 * Binding for one poster page tile.
 */
public abstract class LargeImgCutSelectorItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivCheck;
    @NonNull
    public final android.widget.ImageView ivPage;
    /**
     * Receives views already cast by a subclass; the fields are assigned in parameter order, not
     * layout order.
     */
    protected LargeImgCutSelectorItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCheck
        , android.widget.ImageView ivPage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCheck = ivCheck;
        this.ivPage = ivPage;
    }
    /**
     * Passing a parent with attachToRoot false gives the tile that parent's layout params without
     * adding it to the parent.
     */
    @NonNull
    public static LargeImgCutSelectorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImgCutSelectorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LargeImgCutSelectorItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_img_cut_selector_item, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root's XML layout params are not applied until it is
     * attached.
     */
    @NonNull
    public static LargeImgCutSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImgCutSelectorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (LargeImgCutSelectorItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_img_cut_selector_item, null, false, component);
    }
    /**
     * Binds a view already inflated from large_img_cut_selector_item, using the default component.
     */
    public static LargeImgCutSelectorItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LargeImgCutSelectorItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (LargeImgCutSelectorItemBinding)bind(component, view, R.layout.large_img_cut_selector_item);
    }
}
