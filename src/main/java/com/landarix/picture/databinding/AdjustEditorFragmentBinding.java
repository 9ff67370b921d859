/*
 * Exposes the adjust panel's two sliders, two TextViews and the root RelativeLayout as final
 * fields, and creates the binding from adjust_editor_fragment. Each inflate and bind overload ends
 * in ViewDataBinding with that layout id; the concrete subclass finds the views and passes them to
 * the protected constructor. Overloads without a component use DataBindingUtil's default one.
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
 * Binding for the brightness and saturation sliders. Also the type of the edit panel's incAdjust.
 */
public abstract class AdjustEditorFragmentBinding extends ViewDataBinding {
    /**
     * The layout's root: the subclass passes slot 0 here.
     */
    @NonNull
    public final android.widget.RelativeLayout rlAdjust;
    /**
     * In layout order each TextView comes just before the slider of the same name.
     */
    @NonNull
    public final com.landarix.basicres.widget.ThemeSeekBar sbBrightness;
    @NonNull
    public final com.landarix.basicres.widget.ThemeSeekBar sbSaturation;
    @NonNull
    public final android.widget.TextView tvBrightness;
    @NonNull
    public final android.widget.TextView tvSaturation;
    /**
     * Parameters follow the field names alphabetically, not the layout order.
     */
    protected AdjustEditorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlAdjust
        , com.landarix.basicres.widget.ThemeSeekBar sbBrightness
        , com.landarix.basicres.widget.ThemeSeekBar sbSaturation
        , android.widget.TextView tvBrightness
        , android.widget.TextView tvSaturation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlAdjust = rlAdjust;
        this.sbBrightness = sbBrightness;
        this.sbSaturation = sbSaturation;
        this.tvBrightness = tvBrightness;
        this.tvSaturation = tvSaturation;
    }
    @NonNull
    public static AdjustEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the tree is added to root; root supplies the layout params
        // either way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdjustEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AdjustEditorFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adjust_editor_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static AdjustEditorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AdjustEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the top view's layout_ attributes are dropped, so the container
        // it joins later sets its size.
        return (AdjustEditorFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adjust_editor_fragment, null, false, component);
    }
    /**
     * For a view already inflated from adjust_editor_fragment.
     */
    public static AdjustEditorFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AdjustEditorFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (AdjustEditorFragmentBinding)bind(component, view, R.layout.adjust_editor_fragment);
    }
}
