/*
 * Typed binding for one print-history row, holding final references to its nine views, among them
 * a Material ShapeableImageView for the thumbnail. The static inflate and bind factories all
 * resolve to ViewDataBinding with the print_item_history_record layout, and
 * PrintItemHistoryRecordBindingImpl supplies the views. PrintRecordAdapter looks up the same ids
 * through its view holder rather than through this class.
 */
package com.landarix.print.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.landarix.print.R;

public abstract class PrintItemHistoryRecordBinding extends ViewDataBinding {
  /**
   * The tappable row body whose background PrintRecordAdapter swaps to round the corners of a day
   * group.
   */
  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final ImageView ivSel;

  /**
   * Divider that PrintRecordAdapter toggles according to whether the row ends its day group.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDate;

  /**
   * Day heading that PrintRecordAdapter shows only on the first row of each day.
   */
  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Each argument is stored in the field of the same name, so the subclass must pass the views in
   * exactly this order.
   */
  protected PrintItemHistoryRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clItem, ImageView ivArrow, ShapeableImageView ivImage,
      ImageView ivSel, View line, TextView tvCount, TextView tvDate, TextView tvDateTitle,
      TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clItem = clItem;
    this.ivArrow = ivArrow;
    this.ivImage = ivImage;
    this.ivSel = ivSel;
    this.line = line;
    this.tvCount = tvCount;
    this.tvDate = tvDate;
    this.tvDateTitle = tvDateTitle;
    this.tvType = tvType;
  }

  @NonNull
  public static PrintItemHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrintItemHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the row is added to root or only measured against it.
    return ViewDataBinding.<PrintItemHistoryRecordBinding>inflateInternal(inflater, R.layout.print_item_history_record, root, attachToRoot, component);
  }

  @NonNull
  public static PrintItemHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrintItemHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row gets no parent-derived layout parameters.
    return ViewDataBinding.<PrintItemHistoryRecordBinding>inflateInternal(inflater, R.layout.print_item_history_record, null, false, component);
  }

  public static PrintItemHistoryRecordBinding bind(@NonNull View view) {
    // Binds an already inflated row view instead of creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrintItemHistoryRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from print_item_history_record.
    return (PrintItemHistoryRecordBinding)bind(component, view, R.layout.print_item_history_record);
  }
}
