/*
 * Gives typed access to the graphic_square_attention_fragment layout: a root FrameLayout, a second
 * FrameLayout as a container, a ThemeRefreshLayout with a RecyclerView list, and a ViewStub held
 * as vsDefault. The inflate overloads build the tree from that layout id, and the bind overloads
 * wrap a tree that already exists. Both go through the data binding library, which picks the
 * concrete subclass and hands the found views to the protected constructor, which stores them once
 * in final fields.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;

/**
 * Instances come from inflate or bind, not from direct construction.
 */
public abstract class GraphicSquareAttentionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout ctlGraphicSquareAttentionRoot;

  /**
   * A FrameLayout, so it can take child views added at run time.
   */
  @NonNull
  public final FrameLayout flSquareAuthorContainer;

  @NonNull
  public final RecyclerView rvSquareGraphicList;

  @NonNull
  public final ThemeRefreshLayout trlSquareTabGraphicList;

  /**
   * Wraps the stub so it stays reachable after inflation replaces it in the tree.
   */
  @NonNull
  public final ViewStubProxy vsDefault;

  /**
   * Parameters follow field order, which differs from slot order in the subclass.
   */
  protected GraphicSquareAttentionFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout ctlGraphicSquareAttentionRoot,
      FrameLayout flSquareAuthorContainer, RecyclerView rvSquareGraphicList,
      ThemeRefreshLayout trlSquareTabGraphicList, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlGraphicSquareAttentionRoot = ctlGraphicSquareAttentionRoot;
    this.flSquareAuthorContainer = flSquareAuthorContainer;
    this.rvSquareGraphicList = rvSquareGraphicList;
    this.trlSquareTabGraphicList = trlSquareTabGraphicList;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public static GraphicSquareAttentionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareAttentionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the tree is added
    // to it.
    return ViewDataBinding.<GraphicSquareAttentionFragmentBinding>inflateInternal(inflater, R.layout.graphic_square_attention_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSquareAttentionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareAttentionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and without parent parameters.
    return ViewDataBinding.<GraphicSquareAttentionFragmentBinding>inflateInternal(inflater, R.layout.graphic_square_attention_fragment, null, false, component);
  }

  public static GraphicSquareAttentionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSquareAttentionFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Requires the root view of this layout, or the cast cannot hold.
    return (GraphicSquareAttentionFragmentBinding)bind(component, view, R.layout.graphic_square_attention_fragment);
  }
}
