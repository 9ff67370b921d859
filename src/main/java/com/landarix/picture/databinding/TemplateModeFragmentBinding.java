/*
 * Exposes the template-mode jigsaw layout's board, template panel, border checkbox and template
 * list as fields. It also offers static ways to inflate the layout or bind an existing view.
 * Overloads without a component pass DataBindingUtil's default component to the deprecated ones.
 * Those hand the template_mode_fragment layout id to ViewDataBinding and cast what comes back.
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
 * Binding for the template-mode jigsaw: the board and the template panel.
 */
public abstract class TemplateModeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox cbBorder;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clContainer;
    @NonNull
    public final android.widget.LinearLayout llTemplatePanel;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTemplateList;
    @NonNull
    public final com.landarix.picture.splice.widget.TemplateEditView vTemplateEdit;
    /**
     * The views arrive in alphabetical order of field name, not in layout order. Callers must keep
     * to that order.
     */
    protected TemplateModeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox cbBorder
        , androidx.constraintlayout.widget.ConstraintLayout clContainer
        , android.widget.LinearLayout llTemplatePanel
        , androidx.recyclerview.widget.RecyclerView rvTemplateList
        , com.landarix.picture.splice.widget.TemplateEditView vTemplateEdit
    ) {
        // ViewDataBinding sizes its observed-field slots by _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbBorder = cbBorder;
        this.clContainer = clContainer;
        this.llTemplatePanel = llTemplatePanel;
        this.rvTemplateList = rvTemplateList;
        this.vTemplateEdit = vTemplateEdit;
    }
    @NonNull
    public static TemplateModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout params. With true, the view is also
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TemplateModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding made for template_mode_fragment is not
        // a TemplateModeFragmentBinding.
        return (TemplateModeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.template_mode_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static TemplateModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TemplateModeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent, so the root is not attached and gets no parent layout params.
        return (TemplateModeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.template_mode_fragment, null, false, component);
    }
    public static TemplateModeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TemplateModeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from template_mode_fragment instead of inflating a new
        // one.
        return (TemplateModeFragmentBinding)bind(component, view, R.layout.template_mode_fragment);
    }
}
