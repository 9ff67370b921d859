/*
 * Gives typed access to five views of rotate_editor_fragment, four ImageViews and the llRotate
 * container, with static inflate and bind entry points. Every overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout's id. When nested in the edit panel, it
 * is created by that panel's mapBindings, not by these methods.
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
 * Binding for the flip and rotate buttons. Also the type of the edit panel's incRotate.
 */
public abstract class RotateEditorFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivCcw;
    @NonNull
    public final android.widget.ImageView ivCw;
    @NonNull
    public final android.widget.ImageView ivFlipX;
    @NonNull
    public final android.widget.ImageView ivFlipY;
    @NonNull
    public final android.widget.LinearLayout llRotate;
    /**
     * Receives views cast by a subclass; _localFieldCount tells the base class how many observed
     * local fields to expect.
     */
    protected RotateEditorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCcw
        , android.widget.ImageView ivCw
        , android.widget.ImageView ivFlipX
        , android.widget.ImageView ivFlipY
        , android.widget.LinearLayout llRotate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCcw = ivCcw;
        this.ivCw = ivCw;
        this.ivFlipX = ivFlipX;
        this.ivFlipY = ivFlipY;
        this.llRotate = llRotate;
    }
    /**
     * Inflates the editor as a standalone layout with the default component; attachToRoot decides
     * whether the root is added to the given parent.
     */
    @NonNull
    public static RotateEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RotateEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RotateEditorFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rotate_editor_fragment, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, leaving the root unattached and its XML layout params unapplied.
     */
    @NonNull
    public static RotateEditorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RotateEditorFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RotateEditorFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rotate_editor_fragment, null, false, component);
    }
    /**
     * Binds a view already inflated from rotate_editor_fragment, using the default component.
     */
    public static RotateEditorFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes this layout's id so the runtime can build the matching binding; the component may be
     * null.
     */
    @Deprecated
    public static RotateEditorFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (RotateEditorFragmentBinding)bind(component, view, R.layout.rotate_editor_fragment);
    }
}
