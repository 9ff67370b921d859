/*
 * Describes the picture_edit_panel_fragment layout: a tab bar with three radio buttons, a crop
 * label, a hide button, the panel itself, and nested bindings for the rotate, filter and adjust
 * editors. The nested fields are whole bindings rather than views, so callers reach an editor's
 * views through them, for example incRotate.ivCw. Every static inflate or bind call ends in
 * ViewDataBinding with this layout's id, and the constructor sets all fields once.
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
 * Binding for the photo editing panel. The three editors are included bindings.
 */
public abstract class PictureEditPanelFragmentBinding extends ViewDataBinding {
    /**
     * Exposes the adjust editor's views; the subclass fills it from slot 3.
     */
    @NonNull
    public final com.landarix.picture.databinding.AdjustEditorFragmentBinding incAdjust;
    @NonNull
    public final com.landarix.picture.databinding.FilterEditorFragmentBinding incFilter;
    /**
     * Makes ivCcw, ivCw, ivFlipX, ivFlipY and llRotate of the rotate editor reachable through this
     * field.
     */
    @NonNull
    public final com.landarix.picture.databinding.RotateEditorFragmentBinding incRotate;
    @NonNull
    public final android.widget.ImageView ivHide;
    /**
     * In the subclass this is slot 0, the root view of the layout.
     */
    @NonNull
    public final android.widget.LinearLayout llPanel;
    @NonNull
    public final android.widget.RadioButton rbAdjust;
    @NonNull
    public final android.widget.RadioButton rbFilter;
    @NonNull
    public final android.widget.RadioButton rbRotate;
    @NonNull
    public final android.widget.RadioGroup rgTabBar;
    @NonNull
    public final android.widget.TextView tvCrop;
    /**
     * The subclass passes 3 as _localFieldCount, one for each nested binding it observes.
     */
    protected PictureEditPanelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.landarix.picture.databinding.AdjustEditorFragmentBinding incAdjust
        , com.landarix.picture.databinding.FilterEditorFragmentBinding incFilter
        , com.landarix.picture.databinding.RotateEditorFragmentBinding incRotate
        , android.widget.ImageView ivHide
        , android.widget.LinearLayout llPanel
        , android.widget.RadioButton rbAdjust
        , android.widget.RadioButton rbFilter
        , android.widget.RadioButton rbRotate
        , android.widget.RadioGroup rgTabBar
        , android.widget.TextView tvCrop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.incAdjust = incAdjust;
        this.incFilter = incFilter;
        this.incRotate = incRotate;
        this.ivHide = ivHide;
        this.llPanel = llPanel;
        this.rbAdjust = rbAdjust;
        this.rbFilter = rbFilter;
        this.rbRotate = rbRotate;
        this.rgTabBar = rgTabBar;
        this.tvCrop = tvCrop;
    }
    /**
     * Inflating this layout also inflates the three editor layouts, so the nested fields are ready
     * when this returns.
     */
    @NonNull
    public static PictureEditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PictureEditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PictureEditPanelFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.picture_edit_panel_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static PictureEditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PictureEditPanelFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PictureEditPanelFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.picture_edit_panel_fragment, null, false, component);
    }
    /**
     * Binds a view tree already inflated from picture_edit_panel_fragment; its nested editors are
     * bound along with it.
     */
    public static PictureEditPanelFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PictureEditPanelFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (PictureEditPanelFragmentBinding)bind(component, view, R.layout.picture_edit_panel_fragment);
    }
}
