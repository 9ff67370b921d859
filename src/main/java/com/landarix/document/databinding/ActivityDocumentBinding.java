/*
 * Gives typed, non-null references to the views of the activity_document layout: a toolbar, a scan
 * area, a Lottie loading animation, a themed refresh layout wrapping a RecyclerView, a bottom bar
 * and a placeholder stub. The static inflate overloads build the layout, and the bind overloads
 * wrap a view that already exists. Each one goes through ViewDataBinding with the default binding
 * component unless another is passed. The concrete subclass fills every view reference once in the
 * constructor.
 */
package com.landarix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.landarix.basicres.widget.refreshlayout.ThemeRefreshLayout;
import com.landarix.document.R;

public abstract class ActivityDocumentBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBar;

  @NonNull
  public final ImageView ivScan;

  /**
   * The Lottie animation view used for the loading state; it is shown and played only by whatever
   * code drives it.
   */
  @NonNull
  public final LottieAnimationView lavLoading;

  /**
   * The app's own refresh layout, which wraps the document list.
   */
  @NonNull
  public final ThemeRefreshLayout refreshLayoutDocument;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlScan;

  /**
   * The document list; it needs an adapter and layout manager set by the caller before it shows
   * anything.
   */
  @NonNull
  public final RecyclerView rvDocument;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View vBottomBarShadow;

  /**
   * A stub held in a proxy. Its view and binding exist only after inflation, so callers must check
   * the proxy before using them.
   */
  @NonNull
  public final ViewStubProxy vsDefault;

  /**
   * _localFieldCount is the number of observed fields, and the concrete subclass passes 0. Each
   * view argument is kept in a final field.
   */
  protected ActivityDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBar, ImageView ivScan, LottieAnimationView lavLoading,
      ThemeRefreshLayout refreshLayoutDocument, RelativeLayout rlContent, RelativeLayout rlScan,
      RecyclerView rvDocument, View toolbar, View vBottomBarShadow, ViewStubProxy vsDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.ivScan = ivScan;
    this.lavLoading = lavLoading;
    this.refreshLayoutDocument = refreshLayoutDocument;
    this.rlContent = rlContent;
    this.rlScan = rlScan;
    this.rvDocument = rvDocument;
    this.toolbar = toolbar;
    this.vBottomBarShadow = vBottomBarShadow;
    this.vsDefault = vsDefault;
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here with the layout id fixed to activity_document.
    return ViewDataBinding.<ActivityDocumentBinding>inflateInternal(inflater, R.layout.activity_document, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityDocumentBinding>inflateInternal(inflater, R.layout.activity_document, null, false, component);
  }

  public static ActivityDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from activity_document.
    return (ActivityDocumentBinding)bind(component, view, R.layout.activity_document);
  }
}
