/*
 * Provides typed access to four views of large_image_select_activity: a TextView, a
 * ConstraintLayout held in parent, a RecyclerView and a FrameLayout. inflate builds the layout and
 * returns this binding, and bind wraps an already built tree. Calls without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. The four fields are final and
 * assigned once in the constructor.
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
 * Binding for poster page choice: the page tiles and the preview button.
 */
public abstract class LargeImageSelectActivityBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnConfirm;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parent;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSelector;
    @NonNull
    public final android.widget.FrameLayout vPanel;
    /**
     * Arguments follow field order, button first and panel last. The subclass passes slots 3, 0, 2
     * and 1 to fit that order.
     */
    protected LargeImageSelectActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnConfirm
        , androidx.constraintlayout.widget.ConstraintLayout parent
        , androidx.recyclerview.widget.RecyclerView rvSelector
        , android.widget.FrameLayout vPanel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.parent = parent;
        this.rvSelector = rvSelector;
        this.vPanel = vPanel;
    }
    @NonNull
    public static LargeImageSelectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImageSelectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes large_image_select_activity maps to this class.
        return (LargeImageSelectActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_image_select_activity, root, attachToRoot, component);
    }
    @NonNull
    public static LargeImageSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LargeImageSelectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root stays detached and gets no layout params from one.
        return (LargeImageSelectActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.large_image_select_activity, null, false, component);
    }
    public static LargeImageSelectActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LargeImageSelectActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of a tree inflated from this layout, since the layout id passed
        // here selects the binding class.
        return (LargeImageSelectActivityBinding)bind(component, view, R.layout.large_image_select_activity);
    }
}
