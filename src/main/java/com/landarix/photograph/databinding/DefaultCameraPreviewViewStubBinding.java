/*
 * Abstract binding for the camera preview stub layout, holding final references to its image, two
 * text views and bottom bar background. Every static inflate and bind method reaches the data
 * binding library with this layout's id and casts the result; the overloads without a component
 * pass DataBindingUtil's default one.
 */
package com.landarix.photograph.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.photograph.R;

public abstract class DefaultCameraPreviewViewStubBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivPreview;
    @NonNull
    public final android.widget.TextView tvRephotograph;
    @NonNull
    public final android.widget.TextView tvUsePictures;
    @NonNull
    public final View vBottomBarBg;
    /**
     * Called by the generated subclass, which supplies each view already cast from its mapped
     * slot; the fields are set once here and never change.
     */
    protected DefaultCameraPreviewViewStubBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPreview
        , android.widget.TextView tvRephotograph
        , android.widget.TextView tvUsePictures
        , View vBottomBarBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPreview = ivPreview;
        this.tvRephotograph = tvRephotograph;
        this.tvUsePictures = tvUsePictures;
        this.vBottomBarBg = vBottomBarBg;
    }
    @NonNull
    public static DefaultCameraPreviewViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DefaultCameraPreviewViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout into root as attachToRoot says and returns the
        // binding made for it, which is cast to this type.
        return (DefaultCameraPreviewViewStubBinding)ViewDataBinding.inflateInternal(inflater, R.layout.default_camera_preview_view_stub, root, attachToRoot, component);
    }
    @NonNull
    public static DefaultCameraPreviewViewStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DefaultCameraPreviewViewStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the inflated view is not attached anywhere and the
        // caller must add it.
        return (DefaultCameraPreviewViewStubBinding)ViewDataBinding.inflateInternal(inflater, R.layout.default_camera_preview_view_stub, null, false, component);
    }
    public static DefaultCameraPreviewViewStubBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DefaultCameraPreviewViewStubBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated instead of inflating one; the layout id tells the
        // library which binding class to create.
        return (DefaultCameraPreviewViewStubBinding)bind(component, view, R.layout.default_camera_preview_view_stub);
    }
}
