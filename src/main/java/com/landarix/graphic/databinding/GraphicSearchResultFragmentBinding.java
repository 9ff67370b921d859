/*
 * Gives typed access to the graphic_search_result_fragment layout: a root ConstraintLayout, a
 * ThemeRefreshLayout around a RecyclerView of results, and a ViewStub held as vsDefault. The
 * static inflate and bind overloads lead to the data binding library, which builds the subclass
 * and fills these final fields through the protected constructor. vsDefault is a ViewStubProxy
 * rather than the stub itself, so code can still reach the stub, and any binding it creates, after
 * the stub is inflated and leaves the tree.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;

/**
 * Abstract holder; instances come from inflate or bind.
 */
public abstract class GraphicSearchResultFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlSearchResultRoot;

  @NonNull
  public final RecyclerView rvSearchResultData;

  @NonNull
  public final ThemeRefreshLayout trlSearchResultDataContent;

  @NonNull
  public final ViewStubProxy vsDefault;

  /**
   * Parameters follow alphabetical field order, and _localFieldCount counts the observed fields,
   * zero here.
   */
  protected GraphicSearchResultFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlSearchResultRoot, RecyclerView rvSearchResultData,
      ThemeRefreshLayout trlSearchResultDataContent, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlSearchResultRoot = ctlSearchResultRoot;
    this.rvSearchResultData = rvSearchResultData;
    this.trlSearchResultDataContent = trlSearchResultDataContent;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public static GraphicSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot false with a non-null root keeps its layout parameters without
    // attaching the view, the usual choice for a fragment view.
    return ViewDataBinding.<GraphicSearchResultFragmentBinding>inflateInternal(inflater, R.layout.graphic_search_result_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so attaching getRoot() to a hierarchy is left to the caller.
    return ViewDataBinding.<GraphicSearchResultFragmentBinding>inflateInternal(inflater, R.layout.graphic_search_result_fragment, null, false, component);
  }

  public static GraphicSearchResultFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSearchResultFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout.
    return (GraphicSearchResultFragmentBinding)bind(component, view, R.layout.graphic_search_result_fragment);
  }
}
