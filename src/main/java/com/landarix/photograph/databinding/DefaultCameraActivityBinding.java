/*
 * Exposes the camera screen's views as final fields and creates the binding through inflate or
 * bind. Every overload ends in ViewDataBinding with R.layout.default_camera_activity, and the
 * object returned is the concrete subclass, which finds the views and passes them to the protected
 * constructor. Overloads without a component use DataBindingUtil's default component; the
 * deprecated ones take it as a plain Object.
 */
package com.landarix.photograph.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.landarix.photograph.R;

/**
 * Binding for the camera screen: the camera view, its buttons, the bottom bar and the stub that
 * holds the photo preview. The fields are set once in the constructor.
 */
public abstract class DefaultCameraActivityBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.cameraview.CameraView cvCamera;
    @NonNull
    public final android.widget.ImageView ivCameraClose;
    @NonNull
    public final android.widget.ImageView ivCameraFlash;
    @NonNull
    public final android.widget.ImageView ivCameraSwitch;
    @NonNull
    public final android.widget.ImageView ivCameraTakePicture;
    @NonNull
    public final View vCameraBottomBar;
    /**
     * A ViewStubProxy rather than a view: the preview part of the layout is not in the tree until
     * the stub is inflated, and the proxy holds the stub before that and the inflated view after.
     */
    @NonNull
    public final ViewStubProxy vsPreview;
    /**
     * The subclass passes the views in this parameter order; _localFieldCount is the number of
     * observable fields it tracks.
     */
    protected DefaultCameraActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.cameraview.CameraView cvCamera
        , android.widget.ImageView ivCameraClose
        , android.widget.ImageView ivCameraFlash
        , android.widget.ImageView ivCameraSwitch
        , android.widget.ImageView ivCameraTakePicture
        , View vCameraBottomBar
        , ViewStubProxy vsPreview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvCamera = cvCamera;
        this.ivCameraClose = ivCameraClose;
        this.ivCameraFlash = ivCameraFlash;
        this.ivCameraSwitch = ivCameraSwitch;
        this.ivCameraTakePicture = ivCameraTakePicture;
        this.vCameraBottomBar = vCameraBottomBar;
        this.vsPreview = vsPreview;
    }
    @NonNull
    public static DefaultCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new tree is added to root; either way root supplies the
        // layout params for the tree's top view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DefaultCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DefaultCameraActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.default_camera_activity, root, attachToRoot, component);
    }
    @NonNull
    public static DefaultCameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DefaultCameraActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the layout_ attributes of the top view are dropped, so the
        // container it is later added to decides its size.
        return (DefaultCameraActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.default_camera_activity, null, false, component);
    }
    /**
     * Takes a view already inflated from default_camera_activity and builds the binding over it.
     */
    public static DefaultCameraActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DefaultCameraActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (DefaultCameraActivityBinding)bind(component, view, R.layout.default_camera_activity);
    }
}
