/*
 * Declares the typed view holder for the graphic_square_filter_by_tag_activity layout, with one
 * final field per identified view, each set once through the protected constructor by the concrete
 * subclass. Callers get an instance by inflating the layout through an inflate overload, or by
 * wrapping an already inflated tree with bind. The overloads without a component pass
 * DataBindingUtil's default component on to the deprecated ones, which make the only library
 * calls. vsDefault wraps a ViewStub, so the view it stands for exists only after the stub is
 * inflated.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.graphic.R;

public abstract class GraphicSquareFilterByTagActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout graphicSquareFilterByTagRoot;

  @NonNull
  public final RecyclerView rvGraphicFilterList;

  /**
   * Fields are set only here and are final, so every reference stays fixed for the binding's life;
   * arguments are positional and must match the order in which the subclass passes views out of
   * its bindings array.
   */
  protected GraphicSquareFilterByTagActivityBinding(Object _bindingComponent,
      View _root, int _localFieldCount, LinearLayout graphicSquareFilterByTagRoot,
      RecyclerView rvGraphicFilterList, View toolbar, ThemeRefreshLayout trlGraphicTagFilter,
      View vGraphicSquareFilterTopDivider, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.graphicSquareFilterByTagRoot = graphicSquareFilterByTagRoot;
    this.rvGraphicFilterList = rvGraphicFilterList;
    this.toolbar = toolbar;
    this.trlGraphicTagFilter = trlGraphicTagFilter;
    this.vGraphicSquareFilterTopDivider = vGraphicSquareFilterTopDivider;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public final View toolbar;

  @NonNull
  public final ThemeRefreshLayout trlGraphicTagFilter;

  @NonNull
  public final View vGraphicSquareFilterTopDivider;

  @NonNull
  public final ViewStubProxy vsDefault;

  @NonNull
  public static GraphicSquareFilterByTagActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root, when non-null, supplies layout parameters for the inflated root, and attachToRoot
    // decides whether the root is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareFilterByTagActivityBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<GraphicSquareFilterByTagActivityBinding>inflateInternal(inflater, R.layout.graphic_square_filter_by_tag_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSquareFilterByTagActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareFilterByTagActivityBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent, the root element's layout attributes have nothing to resolve against and
    // are not applied.
    return ViewDataBinding.<GraphicSquareFilterByTagActivityBinding>inflateInternal(inflater, R.layout.graphic_square_filter_by_tag_activity, null, false, component);
  }

  public static GraphicSquareFilterByTagActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSquareFilterByTagActivityBinding bind(View view, Object component) {
    return (GraphicSquareFilterByTagActivityBinding)bind(component, view, R.layout.graphic_square_filter_by_tag_activity);
  }
}
