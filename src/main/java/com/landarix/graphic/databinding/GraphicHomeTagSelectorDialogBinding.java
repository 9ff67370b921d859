/*
 * Holds direct references to the views of the graphic_home_tag_selector_dialog layout: a title and
 * an expand icon, a RecyclerView in a content frame, and an overlay frame. Instances come from
 * inflate or bind, and both paths resolve the layout id through ViewDataBinding. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.graphic.R;

public abstract class GraphicHomeTagSelectorDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlTagParent;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flOverlayer;

  @NonNull
  public final ImageView ivSquareExpandTag;

  /**
   * The Impl fills this field from slot 0, which holds the layout's root view.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvSquareSelectTags;

  @NonNull
  public final TextView tvSquareTagTitle;

  /**
   * Stores the seven views in the order the subclass passes them. The parameter order must match
   * the casts in GraphicHomeTagSelectorDialogBindingImpl.
   */
  protected GraphicHomeTagSelectorDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlTagParent, FrameLayout flContent,
      FrameLayout flOverlayer, ImageView ivSquareExpandTag, LinearLayout llContent,
      RecyclerView rvSquareSelectTags, TextView tvSquareTagTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlTagParent = ctlTagParent;
    this.flContent = flContent;
    this.flOverlayer = flOverlayer;
    this.ivSquareExpandTag = ivSquareExpandTag;
    this.llContent = llContent;
    this.rvSquareSelectTags = rvSquareSelectTags;
    this.tvSquareTagTitle = tvSquareTagTitle;
  }

  @NonNull
  public static GraphicHomeTagSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters and, if attachToRoot is true, becomes the parent of the
    // inflated dialog content.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static GraphicHomeTagSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates graphic_home_tag_selector_dialog and returns the binding tied to its root.
    return ViewDataBinding.<GraphicHomeTagSelectorDialogBinding>inflateInternal(inflater, R.layout.graphic_home_tag_selector_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicHomeTagSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to anything, so the caller must add getRoot() itself, for example
    // as a dialog's content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static GraphicHomeTagSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view gets no layout parameters from a parent during inflation.
    return ViewDataBinding.<GraphicHomeTagSelectorDialogBinding>inflateInternal(inflater, R.layout.graphic_home_tag_selector_dialog, null, false, component);
  }

  @NonNull
  public static GraphicHomeTagSelectorDialogBinding bind(@NonNull View view) {
    // Use this for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static GraphicHomeTagSelectorDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (GraphicHomeTagSelectorDialogBinding)bind(component, view, R.layout.graphic_home_tag_selector_dialog);
  }
}
