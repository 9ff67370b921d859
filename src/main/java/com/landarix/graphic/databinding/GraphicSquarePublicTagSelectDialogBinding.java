/*
 * Typed holder for the graphic_square_public_tag_select_dialog layout: three TextViews, an
 * ImageView, two RecyclerViews, a plain View and a ConstraintLayout. The protected constructor
 * receives each view from a concrete subclass and stores it in a final field, so references stay
 * fixed for the binding's life. inflate builds a new view tree from the layout and bind wraps an
 * existing one. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads, which make the library calls.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.graphic.R;

public abstract class GraphicSquarePublicTagSelectDialogBinding extends ViewDataBinding {
  /**
   * The field name starts with a capital T and must be referenced exactly as
   * TvSquareTagSelectTitle.
   */
  @NonNull
  public final TextView TvSquareTagSelectTitle;

  @NonNull
  public final ConstraintLayout ctlSquarePublicTagRoot;

  @NonNull
  public final ImageView ivSquareTagSelectClose;

  @NonNull
  public final RecyclerView rvSquareHistoryTags;

  @NonNull
  public final RecyclerView rvSquareSelectTags;

  @NonNull
  public final TextView tvSquareTagAll;

  @NonNull
  public final TextView tvSquareTagHistory;

  @NonNull
  public final View vSquareTagSelectDivider;

  /**
   * Arguments are positional and typed only by class, so swapping the two RecyclerViews or any of
   * the three TextViews would still compile and fill the wrong fields.
   */
  protected GraphicSquarePublicTagSelectDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView TvSquareTagSelectTitle,
      ConstraintLayout ctlSquarePublicTagRoot, ImageView ivSquareTagSelectClose,
      RecyclerView rvSquareHistoryTags, RecyclerView rvSquareSelectTags, TextView tvSquareTagAll,
      TextView tvSquareTagHistory, View vSquareTagSelectDivider) {
    // _localFieldCount sets how many observable fields ViewDataBinding tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.TvSquareTagSelectTitle = TvSquareTagSelectTitle;
    this.ctlSquarePublicTagRoot = ctlSquarePublicTagRoot;
    this.ivSquareTagSelectClose = ivSquareTagSelectClose;
    this.rvSquareHistoryTags = rvSquareHistoryTags;
    this.rvSquareSelectTags = rvSquareSelectTags;
    this.tvSquareTagAll = tvSquareTagAll;
    this.tvSquareTagHistory = tvSquareTagHistory;
    this.vSquareTagSelectDivider = vSquareTagSelectDivider;
  }

  @NonNull
  public static GraphicSquarePublicTagSelectDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. If root is null, attachToRoot has nothing to attach to
    // and the root element's layout attributes are not applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquarePublicTagSelectDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<GraphicSquarePublicTagSelectDialogBinding>inflateInternal(inflater, R.layout.graphic_square_public_tag_select_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSquarePublicTagSelectDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquarePublicTagSelectDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent and no attach, the caller adds the returned root to a container itself.
    return ViewDataBinding.<GraphicSquarePublicTagSelectDialogBinding>inflateInternal(inflater, R.layout.graphic_square_public_tag_select_dialog, null, false, component);
  }

  public static GraphicSquarePublicTagSelectDialogBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSquarePublicTagSelectDialogBinding bind(View view, Object component) {
    // The cast holds when the library returns a binding for this layout id, which it does for a
    // view inflated from graphic_square_public_tag_select_dialog.
    return (GraphicSquarePublicTagSelectDialogBinding)bind(component, view, R.layout.graphic_square_public_tag_select_dialog);
  }
}
