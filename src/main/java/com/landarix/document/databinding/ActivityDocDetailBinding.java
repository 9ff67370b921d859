/*
 * Gives typed, non-null references to the views of the activity_doc_detail layout, so callers need
 * no findViewById lookups. Instances come from the static factories. The inflate overloads build
 * the layout from scratch, and the bind overloads wrap a view that is already inflated. All of
 * them go through ViewDataBinding and use the default binding component unless one is passed in.
 */
package com.landarix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.document.R;

public abstract class ActivityDocDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iv;

  /**
   * Typed only as View, so callers must cast it themselves to reach toolbar-specific methods.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAddToScrip;

  @NonNull
  public final TextView tvAdjustment;

  @NonNull
  public final TextView tvRecognition;

  @NonNull
  public final View vBottomBarBg;

  /**
   * A concrete subclass fills the view references once here. They are final, so they never change
   * for the life of this binding.
   */
  protected ActivityDocDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iv, View toolbar, TextView tvAddToScrip, TextView tvAdjustment, TextView tvRecognition,
      View vBottomBarBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iv = iv;
    this.toolbar = toolbar;
    this.tvAddToScrip = tvAddToScrip;
    this.tvAdjustment = tvAdjustment;
    this.tvRecognition = tvRecognition;
    this.vBottomBarBg = vBottomBarBg;
  }

  @NonNull
  public static ActivityDocDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component; attachToRoot decides whether the inflated view is added
    // to root right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the layout id fixed to activity_doc_detail.
    return ViewDataBinding.<ActivityDocDetailBinding>inflateInternal(inflater, R.layout.activity_doc_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDocDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the root view to a hierarchy
    // itself.
    return ViewDataBinding.<ActivityDocDetailBinding>inflateInternal(inflater, R.layout.activity_doc_detail, null, false, component);
  }

  public static ActivityDocDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Fetches the binding for a view of this layout by its layout id; the cast expects a view
    // inflated from activity_doc_detail.
    return (ActivityDocDetailBinding)bind(component, view, R.layout.activity_doc_detail);
  }
}
