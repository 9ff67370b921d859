/*
 * Exposes the views of free_mode_fragment: two RulerLinearLayout views, a NestedScrollView, two
 * TextViews and a FreeEditView. The static inflate overloads build the layout and return the
 * binding, and bind wraps a view tree already built from it. The overloads without a component
 * hand DataBindingUtil.getDefaultComponent() to the deprecated ones. All six fields are final and
 * assigned once by the subclass constructor.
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
 * Binding for the free-mode jigsaw board with its rulers, unit switch and size label.
 */
public abstract class FreeModeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.landarix.picture.widget.RulerLinearLayout rlRuler;
    @NonNull
    public final androidx.core.widget.NestedScrollView slContainer;
    @NonNull
    public final com.landarix.picture.widget.RulerLinearLayout topRuler;
    @NonNull
    public final android.widget.TextView tvUnitChange;
    @NonNull
    public final android.widget.TextView tvWh;
    @NonNull
    public final com.landarix.picture.splice.widget.FreeEditView vFreeEdit;
    /**
     * Arguments come in field order, rlRuler first and vFreeEdit last. rlRuler and topRuler share
     * a type, so swapping them at a call site would still compile.
     */
    protected FreeModeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.landarix.picture.widget.RulerLinearLayout rlRuler
        , androidx.core.widget.NestedScrollView slContainer
        , com.landarix.picture.widget.RulerLinearLayout topRuler
        , android.widget.TextView tvUnitChange
        , android.widget.TextView tvWh
        , com.landarix.picture.splice.widget.FreeEditView vFreeEdit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlRuler = rlRuler;
        this.slContainer = slContainer;
        this.topRuler = topRuler;
        this.tvUnitChange = tvUnitChange;
        this.tvWh = tvWh;
        this.vFreeEdit = vFreeEdit;
    }
    @NonNull
    public static FreeModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreeModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes free_mode_fragment maps to this binding class. If a custom view in the
        // layout fails to inflate, the inflater throws before any binding exists.
        return (FreeModeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.free_mode_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static FreeModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FreeModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (FreeModeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.free_mode_fragment, null, false, component);
    }
    public static FreeModeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FreeModeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding class the mapper builds around view.
        return (FreeModeFragmentBinding)bind(component, view, R.layout.free_mode_fragment);
    }
}
