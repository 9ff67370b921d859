/*
 * Exposes the paper select screen's list and Done button as final fields and creates the binding
 * from activity_paper_select. Each inflate and bind overload ends in ViewDataBinding with that
 * layout id, and the concrete subclass finds the two views and passes them to the protected
 * constructor.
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
 * Binding for the paper type choice: the paper list and the Done button.
 */
public abstract class ActivityPaperSelectBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnFinish;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rv;
    /**
     * Parameters come button first, then list, whatever their order in the layout.
     */
    protected ActivityPaperSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnFinish
        , androidx.recyclerview.widget.RecyclerView rv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFinish = btnFinish;
        this.rv = rv;
    }
    @NonNull
    public static ActivityPaperSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPaperSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is true the tree is added to root; root also supplies the layout params.
        return (ActivityPaperSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_paper_select, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPaperSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPaperSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as passing a null root and false: the tree has no parent and its top view's layout_
        // attributes are dropped.
        return (ActivityPaperSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_paper_select, null, false, component);
    }
    /**
     * For a view already inflated from activity_paper_select.
     */
    public static ActivityPaperSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPaperSelectBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityPaperSelectBinding)bind(component, view, R.layout.activity_paper_select);
    }
}
