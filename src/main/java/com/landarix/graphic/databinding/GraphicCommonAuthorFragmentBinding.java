/*
 * Exposes the views of the graphic_common_author_fragment layout: a root container, a header tip
 * TextView, a ThemeRefreshLayout holding the author RecyclerView, and a ViewStub wrapped as
 * vsDefault. Callers obtain an instance through the static inflate or bind methods, which hand off
 * to ViewDataBinding to build the concrete subclass for this layout id. vsDefault is a
 * ViewStubProxy rather than a raw view, so code can inflate the stub later and still reach the
 * inflated view or its binding after the stub itself has left the hierarchy.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;

public abstract class GraphicCommonAuthorFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlGraphicAuthorRoot;

  @NonNull
  public final RecyclerView rvSquareAuthorList;

  @NonNull
  public final ThemeRefreshLayout trlSquareAuthorList;

  @NonNull
  public final TextView tvGraphicSquareAttentionHeaderTip;

  @NonNull
  public final ViewStubProxy vsDefault;

  /**
   * The subclass must pass arguments in this exact order; the proxy for vsDefault is created by
   * the subclass rather than found in the view tree.
   */
  protected GraphicCommonAuthorFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlGraphicAuthorRoot,
      RecyclerView rvSquareAuthorList, ThemeRefreshLayout trlSquareAuthorList,
      TextView tvGraphicSquareAttentionHeaderTip, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlGraphicAuthorRoot = ctlGraphicAuthorRoot;
    this.rvSquareAuthorList = rvSquareAuthorList;
    this.trlSquareAuthorList = trlSquareAuthorList;
    this.tvGraphicSquareAttentionHeaderTip = tvGraphicSquareAttentionHeaderTip;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public static GraphicCommonAuthorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless the app sets one
    // through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GraphicCommonAuthorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<GraphicCommonAuthorFragmentBinding>inflateInternal(inflater, R.layout.graphic_common_author_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicCommonAuthorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GraphicCommonAuthorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params on the root element are not applied until the view
    // is attached.
    return ViewDataBinding.<GraphicCommonAuthorFragmentBinding>inflateInternal(inflater, R.layout.graphic_common_author_fragment, null, false, component);
  }

  public static GraphicCommonAuthorFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicCommonAuthorFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view already inflated from this layout; the layout id is passed on so its binding
    // is looked up or created.
    return (GraphicCommonAuthorFragmentBinding)bind(component, view, R.layout.graphic_common_author_fragment);
  }
}
