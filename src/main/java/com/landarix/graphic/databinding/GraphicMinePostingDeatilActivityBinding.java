/*
 * Holds direct, non-null references to the views of the graphic_mine_posting_deatil_activity
 * layout, including the image grid, like animation, counters and a status text. Instances come
 * only from the static inflate and bind methods, which pass that layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. When no component is given,
 * DataBindingUtil.getDefaultComponent() is used. Unlike GraphicCommonDeatilActivityBinding, this
 * binding has no ViewStubProxy, no user-level image and no llName field, but it adds
 * tvGraphicItemName and tvStatus.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.graphic.R;
import com.landarix.graphic.widget.ImageGridView;

public abstract class GraphicMinePostingDeatilActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlGraphicDetailBottom;

  @NonNull
  public final ConstraintLayout ctlGraphicHeader;

  @NonNull
  public final ConstraintLayout ctlGraphicItemDescContent;

  /**
   * A custom view from com.landarix.graphic.widget, so a layout whose view at this id is another
   * class fails at the subclass's cast.
   */
  @NonNull
  public final ImageGridView igvGraphicItemImages;

  @NonNull
  public final ShapeableImageView ivGraphicItemAvatar;

  /**
   * A Lottie view, so the like animation is driven through its own play and progress calls rather
   * than as a TextView.
   */
  @NonNull
  public final LottieAnimationView lavGraphicLike;

  @NonNull
  public final NestedScrollView nsvGraphicDetailContent;

  /**
   * Typed as a plain View, so a caller must cast it before using any toolbar-specific method.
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

  /**
   * Here the name is a TextView, while the common detail binding exposes only a plain View named
   * llName.
   */
  @NonNull
  public final TextView tvGraphicItemName;

  @NonNull
  public final TextView tvGraphicItemPrintCount;

  @NonNull
  public final TextView tvGraphicItemTag;

  /**
   * Present only in this binding, not in GraphicCommonDeatilActivityBinding.
   */
  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View vSquareBottomShadow;

  @NonNull
  public final View vSquareDetailToolbarShadow;

  /**
   * Assigns the nineteen views in parameter order. _localFieldCount is the number of observable
   * fields the base class should track for this binding.
   */
  protected GraphicMinePostingDeatilActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlGraphicDetailBottom,
      ConstraintLayout ctlGraphicHeader, ConstraintLayout ctlGraphicItemDescContent,
      ImageGridView igvGraphicItemImages, ShapeableImageView ivGraphicItemAvatar,
      LottieAnimationView lavGraphicLike, NestedScrollView nsvGraphicDetailContent, View toolbar,
      TextView tvGraphicItemAttention, TextView tvGraphicItemCollection,
      TextView tvGraphicItemDescription, TextView tvGraphicItemIssueTime,
      TextView tvGraphicItemLike, TextView tvGraphicItemName, TextView tvGraphicItemPrintCount,
      TextView tvGraphicItemTag, TextView tvStatus, View vSquareBottomShadow,
      View vSquareDetailToolbarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlGraphicDetailBottom = ctlGraphicDetailBottom;
    this.ctlGraphicHeader = ctlGraphicHeader;
    this.ctlGraphicItemDescContent = ctlGraphicItemDescContent;
    this.igvGraphicItemImages = igvGraphicItemImages;
    this.ivGraphicItemAvatar = ivGraphicItemAvatar;
    this.lavGraphicLike = lavGraphicLike;
    this.nsvGraphicDetailContent = nsvGraphicDetailContent;
    this.toolbar = toolbar;
    this.tvGraphicItemAttention = tvGraphicItemAttention;
    this.tvGraphicItemCollection = tvGraphicItemCollection;
    this.tvGraphicItemDescription = tvGraphicItemDescription;
    this.tvGraphicItemIssueTime = tvGraphicItemIssueTime;
    this.tvGraphicItemLike = tvGraphicItemLike;
    this.tvGraphicItemName = tvGraphicItemName;
    this.tvGraphicItemPrintCount = tvGraphicItemPrintCount;
    this.tvGraphicItemTag = tvGraphicItemTag;
    this.tvStatus = tvStatus;
    this.vSquareBottomShadow = vSquareBottomShadow;
    this.vSquareDetailToolbarShadow = vSquareDetailToolbarShadow;
  }

  @NonNull
  public static GraphicMinePostingDeatilActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static GraphicMinePostingDeatilActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates graphic_mine_posting_deatil_activity and returns the binding tied to its root. The
    // component is passed on to that binding.
    return ViewDataBinding.<GraphicMinePostingDeatilActivityBinding>inflateInternal(inflater, R.layout.graphic_mine_posting_deatil_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicMinePostingDeatilActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is inflated without a parent and left unattached, so the caller must set getRoot()
    // as content or add it to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static GraphicMinePostingDeatilActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attachToRoot mean the root view takes no layout parameters from a
    // parent.
    return ViewDataBinding.<GraphicMinePostingDeatilActivityBinding>inflateInternal(inflater, R.layout.graphic_mine_posting_deatil_activity, null, false, component);
  }

  @NonNull
  public static GraphicMinePostingDeatilActivityBinding bind(@NonNull View view) {
    // Use this when the layout is already inflated, for example after an activity has set it as
    // its content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static GraphicMinePostingDeatilActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding from the layout id and returns a ViewDataBinding, so the
    // result is cast to this type.
    return (GraphicMinePostingDeatilActivityBinding)bind(component, view, R.layout.graphic_mine_posting_deatil_activity);
  }
}
