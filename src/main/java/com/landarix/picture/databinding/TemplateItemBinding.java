/*
 * Exposes the template thumbnail layout's preview view, and offers static ways to inflate that
 * layout or bind an existing view. Overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones. Those hand the template_item layout id to ViewDataBinding and
 * cast the result.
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
 * Binding for one template thumbnail.
 */
public abstract class TemplateItemBinding extends ViewDataBinding {
    @NonNull
    public final com.landarix.picture.splice.widget.TemplatePreviewView vTemplatePreview;
    protected TemplateItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.landarix.picture.splice.widget.TemplatePreviewView vTemplatePreview
    ) {
        // The local field count sets how many observed fields ViewDataBinding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.vTemplatePreview = vTemplatePreview;
    }
    @NonNull
    public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // TemplateAdapter calls this with attachToRoot false, so RecyclerView can add the row
        // itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding made for template_item is not a
        // TemplateItemBinding.
        return (TemplateItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.template_item, root, attachToRoot, component);
    }
    @NonNull
    public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: the root takes no layout params from one and is not attached.
        return (TemplateItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.template_item, null, false, component);
    }
    public static TemplateItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TemplateItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from template_item rather than inflating again.
        return (TemplateItemBinding)bind(component, view, R.layout.template_item);
    }
}
