/*
 * Holds direct, non-null references to the views of the graphic_common_deatil_activity layout, and
 * offers the static ways to get one. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and every bind overload ends in the
 * protected ViewDataBinding.bind, so each path returns an instance of this abstract type. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * constructor fills each final field once, so a binding stays tied to the single view tree it was
 * built from.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.graphic.R;
import com.landarix.graphic.widget.ImageGridView;

public abstract class GraphicCommonDeatilActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlGraphicDetailBottom;

  @NonNull
  public final ConstraintLayout ctlGraphicHeader;

  @NonNull
  public final ConstraintLayout ctlGraphicItemDescContent;

  @NonNull
  public final ImageGridView igvGraphicItemImages;

  @NonNull
  public final ShapeableImageView ivGraphicItemAvatar;

  @NonNull
  public final ImageView ivUserLevel;

  @NonNull
  public final LottieAnimationView lavGraphicLike;

  /**
   * Typed as a plain View, so a caller needs its own cast before using any container-specific
   * method.
   */
  @NonNull
  public final View llName;

  @NonNull
  public final NestedScrollView nsvGraphicDetailContent;

  /**
   * Also a plain View rather than a toolbar class, for the same reason.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvGraphicItemAttention;

  @NonNull
  public final TextView tvGraphicItemCollection;

  @NonNull
  public final TextView tvGraphicItemDescription;

  @NonNull
  public final TextView tvGraphicItemIssueTime;

  @NonNull
  public final TextView tvGraphicItemLike;

  @NonNull
  public final TextView tvGraphicItemPrintCount;

  @NonNull
  public final TextView tvGraphicItemTag;

  @NonNull
  public final View vSquareBottomShadow;

  @NonNull
  public final View vSquareDetailToolbarShadow;

  /**
   * Wraps a ViewStub. getBinding() stays null until the stub is inflated, which is why the Impl's
   * executeBindings checks it before running the nested binding.
   */
  @NonNull
  public final ViewStubProxy vsDefault;

  /**
   * A subclass calls this after it has located every view. _localFieldCount tells the base class
   * how many observable fields to track, and GraphicCommonDeatilActivityBindingImpl passes 0.
   */
  protected GraphicCommonDeatilActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlGraphicDetailBottom,
      ConstraintLayout ctlGraphicHeader, ConstraintLayout ctlGraphicItemDescContent,
      ImageGridView igvGraphicItemImages, ShapeableImageView ivGraphicItemAvatar,
      ImageView ivUserLevel, LottieAnimationView lavGraphicLike, View llName,
      NestedScrollView nsvGraphicDetailContent, View toolbar, TextView tvGraphicItemAttention,
      TextView tvGraphicItemCollection, TextView tvGraphicItemDescription,
      TextView tvGraphicItemIssueTime, TextView tvGraphicItemLike,
      TextView tvGraphicItemPrintCount, TextView tvGraphicItemTag, View vSquareBottomShadow,
      View vSquareDetailToolbarShadow, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlGraphicDetailBottom = ctlGraphicDetailBottom;
    this.ctlGraphicHeader = ctlGraphicHeader;
    this.ctlGraphicItemDescContent = ctlGraphicItemDescContent;
    this.igvGraphicItemImages = igvGraphicItemImages;
    this.ivGraphicItemAvatar = ivGraphicItemAvatar;
    this.ivUserLevel = ivUserLevel;
    this.lavGraphicLike = lavGraphicLike;
    this.llName = llName;
    this.nsvGraphicDetailContent = nsvGraphicDetailContent;
    this.toolbar = toolbar;
    this.tvGraphicItemAttention = tvGraphicItemAttention;
    this.tvGraphicItemCollection = tvGraphicItemCollection;
    this.tvGraphicItemDescription = tvGraphicItemDescription;
    this.tvGraphicItemIssueTime = tvGraphicItemIssueTime;
    this.tvGraphicItemLike = tvGraphicItemLike;
    this.tvGraphicItemPrintCount = tvGraphicItemPrintCount;
    this.tvGraphicItemTag = tvGraphicItemTag;
    this.vSquareBottomShadow = vSquareBottomShadow;
    this.vSquareDetailToolbarShadow = vSquareDetailToolbarShadow;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public static GraphicCommonDeatilActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated tree and, when attachToRoot is true, also
    // receives it as a child, as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static GraphicCommonDeatilActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates graphic_common_deatil_activity and returns the binding tied to the new root view.
    // The component is handed on to that binding.
    return ViewDataBinding.<GraphicCommonDeatilActivityBinding>inflateInternal(inflater, R.layout.graphic_common_deatil_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicCommonDeatilActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place binding.getRoot()
    // into a window or parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static GraphicCommonDeatilActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null, the root view gets no layout parameters from a parent during
    // inflation.
    return ViewDataBinding.<GraphicCommonDeatilActivityBinding>inflateInternal(inflater, R.layout.graphic_common_deatil_activity, null, false, component);
  }

  @NonNull
  public static GraphicCommonDeatilActivityBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout, for example an activity content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static GraphicCommonDeatilActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works from the layout id and returns a ViewDataBinding, so the result is cast
    // down to this type.
    return (GraphicCommonDeatilActivityBinding)bind(component, view, R.layout.graphic_common_deatil_activity);
  }
}
