/*
 * Typed holder for the newest-content layout: its root FrameLayout, a nested binding for an
 * included list layout, and a proxy for a ViewStub whose content exists only once the stub is
 * inflated. The concrete subclass supplies all three through the protected constructor. Callers
 * get an instance from inflate, which creates the tree, or from bind, which wraps an existing one.
 * The overloads without a component fall through to the deprecated ones with DataBindingUtil's
 * default component.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.landarix.graphic.R;

public abstract class GraphicSquareNewestFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout ctlSquareNewestRoot;

  /**
   * A whole binding rather than a view, so callers reach the included list's views through that
   * binding's own fields.
   */
  @NonNull
  public final GraphicSquareTabGraphicListIncludeBinding includeGraphicList;

  /**
   * The three arguments are stored once in final fields; the subclass passes them from slots 0, 1
   * and 2 of its bindings array.
   */
  protected GraphicSquareNewestFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout ctlSquareNewestRoot,
      GraphicSquareTabGraphicListIncludeBinding includeGraphicList, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlSquareNewestRoot = ctlSquareNewestRoot;
    this.includeGraphicList = includeGraphicList;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public final ViewStubProxy vsDefault;

  @NonNull
  public static GraphicSquareNewestFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareNewestFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<GraphicSquareNewestFragmentBinding>inflateInternal(inflater, R.layout.graphic_square_newest_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSquareNewestFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareNewestFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent means the root element's layout attributes are not applied.
    return ViewDataBinding.<GraphicSquareNewestFragmentBinding>inflateInternal(inflater, R.layout.graphic_square_newest_fragment, null, false, component);
  }

  public static GraphicSquareNewestFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSquareNewestFragmentBinding bind(View view, Object component) {
    return (GraphicSquareNewestFragmentBinding)bind(component, view, R.layout.graphic_square_newest_fragment);
  }
}
