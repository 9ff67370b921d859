/*
 * Gives typed access to the three views of the filter_item layout: an ImageView, a TextView and a
 * plain View. inflate with a parent and attachToRoot false gives the root that parent's layout
 * params without adding it, and inflate with no parent gives it none. bind wraps a view already
 * inflated from filter_item. No-component overloads forward DataBindingUtil.getDefaultComponent()
 * to the deprecated ones.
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
 * Binding for one filter thumbnail.
 */
public abstract class FilterItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivFilter;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.view.View vSel;
    /**
     * The order here is image, text, then the plain View. The subclass passes slots 1, 3 and 2 to
     * match, since the layout order differs.
     */
    protected FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivFilter
        , android.widget.TextView tvName
        , android.view.View vSel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFilter = ivFilter;
        this.tvName = tvName;
        this.vSel = vSel;
    }
    @NonNull
    public static FilterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FilterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FilterItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.filter_item, root, attachToRoot, component);
    }
    @NonNull
    public static FilterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FilterItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FilterItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.filter_item, null, false, component);
    }
    public static FilterItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FilterItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id passed here selects the binding class the mapper creates for view.
        return (FilterItemBinding)bind(component, view, R.layout.filter_item);
    }
}
