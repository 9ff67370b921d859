/*
 * Holds typed references to the views of the square home layout, with no bound variables. The
 * concrete subclass resolves the views and passes them in through the protected constructor, after
 * which every field is fixed. inflate creates a new tree from graphic_square_home_fragment and
 * bind wraps a tree already inflated from it. Each non-deprecated overload only adds
 * DataBindingUtil's default component and delegates to its deprecated counterpart, which is the
 * one place that path calls into ViewDataBinding.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.landarix.graphic.R;
import com.landarix.graphic.widget.tabs.TabLayout;

/**
 * Binding for graphic_square_home_fragment. The root field is ctlParent, a RelativeLayout.
 * rlToolbar is a ConstraintLayout whatever its name suggests. sbtlSquareTab is the TabLayout from
 * com.landarix.graphic.widget.tabs, not the Material one.
 */
public abstract class GraphicSquareHomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout ctlParent;

  @NonNull
  public final ConstraintLayout ctlTagParent;

  @NonNull
  public final FrameLayout flOfficialTabHolder;

  @NonNull
  public final HorizontalScrollView hsSquareTagPre;

  @NonNull
  public final ImageView ivSquareAdd;

  @NonNull
  public final ImageView ivSquareExpandTag;

  @NonNull
  public final ImageView ivSquareSearch;

  @NonNull
  public final LinearLayout llSquareTagPre;

  @NonNull
  public final ConstraintLayout rlToolbar;

  @NonNull
  public final TabLayout sbtlSquareTab;

  @NonNull
  public final Space spaceStatusbarPadding;

  @NonNull
  public final View vTopTabDivider;

  @NonNull
  public final ViewPager2 vp2Content;

  /**
   * Takes the thirteen views in the field order declared above. The subclass supplies them by
   * index from its bindings array, so a view added here needs a matching slot and argument there.
   */
  protected GraphicSquareHomeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout ctlParent, ConstraintLayout ctlTagParent,
      FrameLayout flOfficialTabHolder, HorizontalScrollView hsSquareTagPre,
      ImageView ivSquareAdd, ImageView ivSquareExpandTag, ImageView ivSquareSearch,
      LinearLayout llSquareTagPre, ConstraintLayout rlToolbar, TabLayout sbtlSquareTab,
      Space spaceStatusbarPadding, View vTopTabDivider, ViewPager2 vp2Content) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the concrete
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlParent = ctlParent;
    this.ctlTagParent = ctlTagParent;
    this.flOfficialTabHolder = flOfficialTabHolder;
    this.hsSquareTagPre = hsSquareTagPre;
    this.ivSquareAdd = ivSquareAdd;
    this.ivSquareExpandTag = ivSquareExpandTag;
    this.ivSquareSearch = ivSquareSearch;
    this.llSquareTagPre = llSquareTagPre;
    this.rlToolbar = rlToolbar;
    this.sbtlSquareTab = sbtlSquareTab;
    this.spaceStatusbarPadding = spaceStatusbarPadding;
    this.vTopTabDivider = vTopTabDivider;
    this.vp2Content = vp2Content;
  }

  @NonNull
  public static GraphicSquareHomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // root, when non-null, supplies layout parameters for the inflated root, and attachToRoot
    // decides whether the root is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareHomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<GraphicSquareHomeFragmentBinding>inflateInternal(inflater, R.layout.graphic_square_home_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSquareHomeFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareHomeFragmentBinding inflate(LayoutInflater inflater, Object component) {
    // Without a parent, the root element's layout attributes are not applied, so whoever attaches
    // the root later must give it layout parameters.
    return ViewDataBinding.<GraphicSquareHomeFragmentBinding>inflateInternal(inflater, R.layout.graphic_square_home_fragment, null, false, component);
  }

  public static GraphicSquareHomeFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSquareHomeFragmentBinding bind(View view, Object component) {
    // Casts the library's result for this layout id; the view passed should be the root of a tree
    // inflated from graphic_square_home_fragment.
    return (GraphicSquareHomeFragmentBinding)bind(component, view, R.layout.graphic_square_home_fragment);
  }
}
