/*
 * Gives typed, non-null references to the views of the activity_doc_ocr_result layout: a result
 * text field, a proofreading checkbox, translate and add actions, shadow views and a bottom bar.
 * The static inflate overloads create the layout, and the bind overloads wrap a view that already
 * exists. Both pass through ViewDataBinding with the default component unless one is given. The
 * proofreading area is not an ordinary view but a ViewStub held in a proxy, so it exists only
 * after it is inflated.
 */
package com.landarix.document.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.landarix.document.R;

public abstract class ActivityDocOcrResultBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbProofread;

  @NonNull
  public final EditText etResult;

  /**
   * The root ConstraintLayout of the layout; the concrete binding fills it from slot 0 of its view
   * array.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAddToScrip;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final View vBottomBarBg;

  @NonNull
  public final View viewShadow;

  @NonNull
  public final View viewShadowBottom;

  /**
   * The proxy holds the stub until it is inflated. Only then does it expose a root view and a
   * binding, so callers must check before using them.
   */
  @NonNull
  public final ViewStubProxy vsProofread;

  /**
   * _localFieldCount is the number of observed fields; the concrete subclass passes 0. Each view
   * argument is stored once in its final field.
   */
  protected ActivityDocOcrResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbProofread, EditText etResult, ConstraintLayout parent, View toolbar,
      TextView tvAddToScrip, TextView tvTranslate, View vBottomBarBg, View viewShadow,
      View viewShadowBottom, ViewStubProxy vsProofread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbProofread = cbProofread;
    this.etResult = etResult;
    this.parent = parent;
    this.toolbar = toolbar;
    this.tvAddToScrip = tvAddToScrip;
    this.tvTranslate = tvTranslate;
    this.vBottomBarBg = vBottomBarBg;
    this.viewShadow = viewShadow;
    this.viewShadowBottom = viewShadowBottom;
    this.vsProofread = vsProofread;
  }

  @NonNull
  public static ActivityDocOcrResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocOcrResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here with the layout id fixed to activity_doc_ocr_result.
    return ViewDataBinding.<ActivityDocOcrResultBinding>inflateInternal(inflater, R.layout.activity_doc_ocr_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDocOcrResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocOcrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the root view itself.
    return ViewDataBinding.<ActivityDocOcrResultBinding>inflateInternal(inflater, R.layout.activity_doc_ocr_result, null, false, component);
  }

  public static ActivityDocOcrResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDocOcrResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from activity_doc_ocr_result.
    return (ActivityDocOcrResultBinding)bind(component, view, R.layout.activity_doc_ocr_result);
  }
}
