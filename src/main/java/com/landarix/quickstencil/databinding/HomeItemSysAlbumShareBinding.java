/*
 * Holds non-null references to the five id'd views of one share row, with static factories for
 * R.layout.home_item_sys_album_share. inflate creates the layout, and bind wraps a view already
 * inflated from it. Both go through ViewDataBinding, which builds HomeItemSysAlbumShareBindingImpl
 * to fill the fields.
 */
package com.landarix.quickstencil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.quickstencil.R;

/**
 * Binding for R.layout.home_item_sys_album_share, one share target row.
 */
@SuppressWarnings("unchecked")
public abstract class HomeItemSysAlbumShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, unlike the image and text fields.
   */
  @NonNull
  public final View vDivide;

  /**
   * HomeItemSysAlbumShareBindingImpl passes each view from its mapped slot; _localFieldCount is 0
   * because no field is observed.
   */
  protected HomeItemSysAlbumShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivItem, ImageView ivRight, TextView tvCount, TextView tvTitle,
      View vDivide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItem = ivItem;
    this.ivRight = ivRight;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.vDivide = vDivide;
  }

  /**
   * root may be null; the row is attached to it only when attachToRoot is true, and an adapter
   * normally passes false.
   */
  @NonNull
  public static HomeItemSysAlbumShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemSysAlbumShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeItemSysAlbumShareBinding>inflateInternal(inflater, R.layout.home_item_sys_album_share, root, attachToRoot, component);
  }

  @NonNull
  public static HomeItemSysAlbumShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeItemSysAlbumShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the root view itself.
    return ViewDataBinding.<HomeItemSysAlbumShareBinding>inflateInternal(inflater, R.layout.home_item_sys_album_share, null, false, component);
  }

  /**
   * view must be the root of an inflated home_item_sys_album_share layout.
   */
  public static HomeItemSysAlbumShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeItemSysAlbumShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeItemSysAlbumShareBinding)bind(component, view, R.layout.home_item_sys_album_share);
  }
}
