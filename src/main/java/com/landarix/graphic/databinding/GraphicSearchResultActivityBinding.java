/*
 * Gives typed access to the views of the graphic_search_result_activity layout: a root
 * ConstraintLayout, a toolbar with its shadow, a tab strip made of a tab layout and an indicator,
 * and a ViewPager2 for the pages. The inflate overloads build the view tree from that layout, and
 * the bind overloads wrap a tree that already exists. Both hand the work to the data binding
 * library, which creates the concrete subclass and passes the views it found into the protected
 * constructor.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.landarix.basicres.widget.tablayout.SelectedBoldTabLayout;
import com.landarix.basicres.widget.tablayout.ThemeTabLayoutIndicator;
import com.landarix.graphic.R;

/**
 * Every field is final and set once in the constructor, so the views can be read right after
 * inflate or bind returns.
 */
public abstract class GraphicSearchResultActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlSearchResultRoot;

  @NonNull
  public final RelativeLayout rlSearchResultTabContent;

  @NonNull
  public final SelectedBoldTabLayout sbtlSearchResultTab;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ThemeTabLayoutIndicator ttiSearchResultIndicator;

  @NonNull
  public final View vSearchResultToolbarShadow;

  @NonNull
  public final ViewPager2 vp2SearchResultPage;

  /**
   * Views arrive in field order rather than layout order, and _localFieldCount is the number of
   * observed fields, which the subclass passes as zero.
   */
  protected GraphicSearchResultActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlSearchResultRoot,
      RelativeLayout rlSearchResultTabContent, SelectedBoldTabLayout sbtlSearchResultTab,
      View toolbar, ThemeTabLayoutIndicator ttiSearchResultIndicator,
      View vSearchResultToolbarShadow, ViewPager2 vp2SearchResultPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlSearchResultRoot = ctlSearchResultRoot;
    this.rlSearchResultTabContent = rlSearchResultTabContent;
    this.sbtlSearchResultTab = sbtlSearchResultTab;
    this.toolbar = toolbar;
    this.ttiSearchResultIndicator = ttiSearchResultIndicator;
    this.vSearchResultToolbarShadow = vSearchResultToolbarShadow;
    this.vp2SearchResultPage = vp2SearchResultPage;
  }

  @NonNull
  public static GraphicSearchResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSearchResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters and may be null.
    return ViewDataBinding.<GraphicSearchResultActivityBinding>inflateInternal(inflater, R.layout.graphic_search_result_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSearchResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSearchResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so parent layout parameters are not applied and the caller must add
    // getRoot() to a hierarchy itself.
    return ViewDataBinding.<GraphicSearchResultActivityBinding>inflateInternal(inflater, R.layout.graphic_search_result_activity, null, false, component);
  }

  public static GraphicSearchResultActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSearchResultActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (GraphicSearchResultActivityBinding)bind(component, view, R.layout.graphic_search_result_activity);
  }
}
