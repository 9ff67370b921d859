/*
 * Gives typed access to the views of the edit_panel_fragment layout: a FrameLayout, a RadioGroup
 * and seven RadioButtons. The static inflate overloads build the view tree from that layout and
 * return its binding. The bind overloads attach a binding to a tree that was already inflated from
 * it. Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, so both routes end in the same ViewDataBinding call. The fields are final and
 * set once by the subclass constructor, so they point at the same views for the binding's
 * lifetime.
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
 * Binding for the jigsaw edit panel: the editor container and the tab row.
 */
public abstract class EditPanelFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout flEditorContainer;
    @NonNull
    public final android.widget.RadioButton rbAdjust;
    @NonNull
    public final android.widget.RadioButton rbCrop;
    @NonNull
    public final android.widget.RadioButton rbEraser;
    @NonNull
    public final android.widget.RadioButton rbFilter;
    @NonNull
    public final android.widget.RadioButton rbModify;
    @NonNull
    public final android.widget.RadioButton rbReplace;
    @NonNull
    public final android.widget.RadioButton rbRotate;
    @NonNull
    public final android.widget.RadioGroup rgTabBar;
    /**
     * Takes the views the subclass has already located, in field order rather than layout order.
     * All seven buttons share the RadioButton type, so passing two of them in swapped positions
     * would still compile.
     */
    protected EditPanelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flEditorContainer
        , android.widget.RadioButton rbAdjust
        , android.widget.RadioButton rbCrop
        , android.widget.RadioButton rbEraser
        , android.widget.RadioButton rbFilter
        , android.widget.RadioButton rbModify
        , android.widget.RadioButton rbReplace
        , android.widget.RadioButton rbRotate
        , android.widget.RadioGroup rgTabBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flEditorContainer = flEditorContainer;
        this.rbAdjust = rbAdjust;
        this.rbCrop = rbCrop;
        this.rbEraser = rbEraser;
        this.rbFilter = rbFilter;
        this.rbModify = rbModify;
        this.rbReplace = rbReplace;
        this.rbRotate = rbRotate;
        this.rgTabBar = rgTabBar;
    }
    @NonNull
    public static EditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes R.layout.edit_panel_fragment maps to this binding class. root and
        // attachToRoot behave as in LayoutInflater.inflate.
        return (EditPanelFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.edit_panel_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static EditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static EditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the inflated root stays detached and gets no layout params from a
        // parent.
        return (EditPanelFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.edit_panel_fragment, null, false, component);
    }
    public static EditPanelFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EditPanelFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (EditPanelFragmentBinding)bind(component, view, R.layout.edit_panel_fragment);
    }
}
