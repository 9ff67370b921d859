/*
 * Typed holder for the filter list item layout, exposing its container, thumbnail, name text and
 * selection view as final fields set once by the constructor. Instances come from the static
 * inflate or bind factories, which pass R.layout.filter_list_item to ViewDataBinding. Overloads
 * without a component use DataBindingUtil's default component, and the subclass supplies the
 * actual views.
 */
package com.zhihu.matisse.databinding;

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

import com.zhihu.matisse.R;

public abstract class FilterListItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clFilter;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vSel;

  /**
   * Argument order decides which view lands in which field. The subclass passes the root container
   * first.
   */
  protected FilterListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clFilter, ImageView ivFilter, TextView tvName, View vSel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clFilter = clFilter;
    this.ivFilter = ivFilter;
    this.tvName = tvName;
    this.vSel = vSel;
  }

  @NonNull
  public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<FilterListItemBinding>inflateInternal(inflater, R.layout.filter_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row has no layout params until it is added to a container.
    return ViewDataBinding.<FilterListItemBinding>inflateInternal(inflater, R.layout.filter_list_item, null, false, component);
  }

  public static FilterListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilterListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated. The cast assumes that view came from
    // filter_list_item.
    return (FilterListItemBinding)bind(component, view, R.layout.filter_list_item);
  }
}
