/*
 * Gives typed access to the single RecyclerView of the filter_editor_fragment layout. The inflate
 * overloads build that layout and return its binding, while the bind overloads wrap a view tree
 * already inflated from it. Overloads without a component fall through to the deprecated ones with
 * DataBindingUtil.getDefaultComponent(), so every path ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.filter_editor_fragment.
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
 * Binding for the filter thumbnails list. Also the type of the edit panel's incFilter.
 */
public abstract class FilterEditorFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFilterList;
    protected FilterEditorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvFilterList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvFilterList = rvFilterList;
    }
    @NonNull
    public static FilterEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FilterEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is true, the new list is added to root and this binding for it is still
        // returned; the cast assumes the layout maps to this binding class.
        return (FilterEditorFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.filter_editor_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static FilterEditorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FilterEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FilterEditorFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.filter_editor_fragment, null, false, component);
    }
    public static FilterEditorFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FilterEditorFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the mapper which binding class to build around view.
        return (FilterEditorFragmentBinding)bind(component, view, R.layout.filter_editor_fragment);
    }
}
