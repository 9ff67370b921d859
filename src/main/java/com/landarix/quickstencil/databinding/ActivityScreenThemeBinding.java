/*
 * Holds non-null references to the id'd views of the theme screen and the static factories that
 * produce them. inflate creates R.layout.activity_screen_theme, and bind wraps a view already
 * inflated from it. Both go through ViewDataBinding, which builds ActivityScreenThemeBindingImpl
 * to fill these fields. The overloads without a component use DataBindingUtil's default one.
 */
package com.landarix.quickstencil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.quickstencil.R;

/**
 * Binding for R.layout.activity_screen_theme: per theme a preview (iv*), a frame shown over the
 * chosen preview (sel*) and a mark that is selected for the chosen theme (cb*).
 */
@SuppressWarnings("unchecked")
public abstract class ActivityScreenThemeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cbClassic;

  @NonNull
  public final ImageView cbCoffee;

  @NonNull
  public final ImageView cbPink;

  @NonNull
  public final ImageView ivClassic;

  @NonNull
  public final ImageView ivCoffee;

  @NonNull
  public final ImageView ivPink;

  @NonNull
  public final View selClassic;

  @NonNull
  public final View selCoffee;

  @NonNull
  public final View selPink;

  /**
   * Typed as plain View, so code that needs toolbar methods has to cast it.
   */
  @NonNull
  public final View toolbar;

  /**
   * ActivityScreenThemeBindingImpl passes each view from its mapped slot; _localFieldCount is the
   * number of observed fields, 0 for this layout.
   */
  protected ActivityScreenThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cbClassic, ImageView cbCoffee, ImageView cbPink, ImageView ivClassic,
      ImageView ivCoffee, ImageView ivPink, View selClassic, View selCoffee, View selPink,
      View toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbClassic = cbClassic;
    this.cbCoffee = cbCoffee;
    this.cbPink = cbPink;
    this.ivClassic = ivClassic;
    this.ivCoffee = ivCoffee;
    this.ivPink = ivPink;
    this.selClassic = selClassic;
    this.selCoffee = selCoffee;
    this.selPink = selPink;
    this.toolbar = toolbar;
  }

  /**
   * root may be null; the new views are added to it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityScreenThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScreenThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this always yields a binding for activity_screen_theme.
    return ViewDataBinding.<ActivityScreenThemeBinding>inflateInternal(inflater, R.layout.activity_screen_theme, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityScreenThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScreenThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityScreenThemeBinding>inflateInternal(inflater, R.layout.activity_screen_theme, null, false, component);
  }

  /**
   * view must be the root of an inflated activity_screen_theme layout.
   */
  public static ActivityScreenThemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScreenThemeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id leading ViewDataBinding to this binding type.
    return (ActivityScreenThemeBinding)bind(component, view, R.layout.activity_screen_theme);
  }
}
