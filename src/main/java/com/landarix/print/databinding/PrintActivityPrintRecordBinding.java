/*
 * Typed binding for the print-record screen layout, holding final references to its eight views.
 * All static inflate and bind factories end in ViewDataBinding with the
 * print_activity_print_record layout, while PrintActivityPrintRecordBindingImpl supplies the
 * actual views through the protected constructor.
 */
package com.landarix.print.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.print.R;

public abstract class PrintActivityPrintRecordBinding extends ViewDataBinding {
  @NonNull
  public final View bgDelete;

  @NonNull
  public final ImageView ivAllSel;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAllSel;

  @NonNull
  public final TextView tvDelete;

  /**
   * The view parameters are assigned directly to the public fields, so their order must match the
   * order the subclass passes them in.
   */
  protected PrintActivityPrintRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgDelete, ImageView ivAllSel, LinearLayout llEmpty, ConstraintLayout parent,
      RecyclerView rv, View toolbar, TextView tvAllSel, TextView tvDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgDelete = bgDelete;
    this.ivAllSel = ivAllSel;
    this.llEmpty = llEmpty;
    this.parent = parent;
    this.rv = rv;
    this.toolbar = toolbar;
    this.tvAllSel = tvAllSel;
    this.tvDelete = tvDelete;
  }

  @NonNull
  public static PrintActivityPrintRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the globally set default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrintActivityPrintRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or only sized against it.
    return ViewDataBinding.<PrintActivityPrintRecordBinding>inflateInternal(inflater, R.layout.print_activity_print_record, root, attachToRoot, component);
  }

  @NonNull
  public static PrintActivityPrintRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrintActivityPrintRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so layout parameters from a parent are not
    // applied.
    return ViewDataBinding.<PrintActivityPrintRecordBinding>inflateInternal(inflater, R.layout.print_activity_print_record, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static PrintActivityPrintRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrintActivityPrintRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from print_activity_print_record.
    return (PrintActivityPrintRecordBinding)bind(component, view, R.layout.print_activity_print_record);
  }
}
