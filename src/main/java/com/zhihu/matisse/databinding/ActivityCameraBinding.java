/*
 * Declares the typed view holder for the camera screen layout. Each public final field is one view
 * from R.layout.activity_camera, assigned once by the constructor and never changed afterwards.
 * Callers get an instance through the static inflate or bind factories, which pass the layout id
 * to ViewDataBinding's inflateInternal or bind. The concrete subclass supplies the actual views.
 * Overloads without a component argument delegate to the component-taking ones using
 * DataBindingUtil's default component.
 */
package com.zhihu.matisse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.cameraview.CameraView;
import com.zhihu.matisse.R;
import com.zhihu.matisse.camera.GridLineView;

public abstract class ActivityCameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView btnHis;

  @NonNull
  public final ImageButton btnPhotoAlbum;

  @NonNull
  public final ImageButton btnSwitch;

  @NonNull
  public final ImageButton btnTack;

  @NonNull
  public final ImageButton cbFlashLamp;

  @NonNull
  public final CameraView cv;

  @NonNull
  public final GridLineView gridLine;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView tvGridLineHint;

  @NonNull
  public final TextView tvRephotograph;

  @NonNull
  public final TextView tvUsePictures;

  @NonNull
  public final View vBottomBarBg;

  @NonNull
  public final View viewBarBg;

  /**
   * Receives views that the subclass has already located, in the order the subclass passes them.
   * Several arguments share the type ImageButton or TextView, so swapping two of them would still
   * compile but bind the wrong views.
   */
  protected ActivityCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, TextView btnHis, ImageButton btnPhotoAlbum, ImageButton btnSwitch,
      ImageButton btnTack, ImageButton cbFlashLamp, CameraView cv, GridLineView gridLine,
      ImageView ivResult, ConstraintLayout parent, TextView tvGridLineHint,
      TextView tvRephotograph, TextView tvUsePictures, View vBottomBarBg, View viewBarBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnHis = btnHis;
    this.btnPhotoAlbum = btnPhotoAlbum;
    this.btnSwitch = btnSwitch;
    this.btnTack = btnTack;
    this.cbFlashLamp = cbFlashLamp;
    this.cv = cv;
    this.gridLine = gridLine;
    this.ivResult = ivResult;
    this.parent = parent;
    this.tvGridLineHint = tvGridLineHint;
    this.tvRephotograph = tvRephotograph;
    this.tvUsePictures = tvUsePictures;
    this.vBottomBarBg = vBottomBarBg;
    this.viewBarBg = viewBarBg;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_camera. root supplies layout params and becomes the parent only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityCameraBinding>inflateInternal(inflater, R.layout.activity_camera, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned tree has no parent and no container layout
    // params.
    return ViewDataBinding.<ActivityCameraBinding>inflateInternal(inflater, R.layout.activity_camera, null, false, component);
  }

  public static ActivityCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating one. The cast assumes the view
    // came from activity_camera.
    return (ActivityCameraBinding)bind(component, view, R.layout.activity_camera);
  }
}
