/*
 * Gives typed access to the graphic_square_edit_activity layout. The root is a LinearLayout, with
 * a toolbar and its shadow, and a NestedScrollView holds two ConstraintLayouts. Inside them sit an
 * EditText, a counter TextView, two tag TextViews and an ImageGridView. The inflate overloads
 * create the tree from that layout and the bind overloads wrap one that exists. Both go through
 * the data binding library, which builds the concrete subclass and passes each found view into the
 * protected constructor, where it is stored once in a final field.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;
import com.landarix.graphic.widget.ImageGridView;

/**
 * Abstract holder; instances come from inflate or bind.
 */
public abstract class GraphicSquareEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlGraphicEditContent;

  /**
   * Despite its prefix, this root is a LinearLayout.
   */
  @NonNull
  public final LinearLayout ctlSquareEditRoot;

  @NonNull
  public final ConstraintLayout ctlSquareEditcontentParent;

  @NonNull
  public final EditText etSquareInput;

  @NonNull
  public final ImageGridView igvGraphicEditImageSelect;

  @NonNull
  public final NestedScrollView nsvGraphicEditContent;

  /**
   * Typed only as View, so code that needs toolbar methods must cast it.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvSquareInputCounter;

  @NonNull
  public final TextView tvSquareSelectTag;

  /**
   * tvSquareSelectedTag and tvSquareSelectTag are separate views in separate binding slots.
   */
  @NonNull
  public final TextView tvSquareSelectedTag;

  @NonNull
  public final View vSquareEditToolbarShadow;

  /**
   * Eleven views arrive in field order; the subclass supplies them from slots in a different
   * order.
   */
  protected GraphicSquareEditActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlGraphicEditContent, LinearLayout ctlSquareEditRoot,
      ConstraintLayout ctlSquareEditcontentParent, EditText etSquareInput,
      ImageGridView igvGraphicEditImageSelect, NestedScrollView nsvGraphicEditContent, View toolbar,
      TextView tvSquareInputCounter, TextView tvSquareSelectTag, TextView tvSquareSelectedTag,
      View vSquareEditToolbarShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlGraphicEditContent = ctlGraphicEditContent;
    this.ctlSquareEditRoot = ctlSquareEditRoot;
    this.ctlSquareEditcontentParent = ctlSquareEditcontentParent;
    this.etSquareInput = etSquareInput;
    this.igvGraphicEditImageSelect = igvGraphicEditImageSelect;
    this.nsvGraphicEditContent = nsvGraphicEditContent;
    this.toolbar = toolbar;
    this.tvSquareInputCounter = tvSquareInputCounter;
    this.tvSquareSelectTag = tvSquareSelectTag;
    this.tvSquareSelectedTag = tvSquareSelectedTag;
    this.vSquareEditToolbarShadow = vSquareEditToolbarShadow;
  }

  @NonNull
  public static GraphicSquareEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; otherwise root only lends layout
    // parameters and may be null.
    return ViewDataBinding.<GraphicSquareEditActivityBinding>inflateInternal(inflater, R.layout.graphic_square_edit_activity, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicSquareEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GraphicSquareEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is detached, so the caller must place getRoot() in a window or parent.
    return ViewDataBinding.<GraphicSquareEditActivityBinding>inflateInternal(inflater, R.layout.graphic_square_edit_activity, null, false, component);
  }

  public static GraphicSquareEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicSquareEditActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view passed in must be the root of this layout.
    return (GraphicSquareEditActivityBinding)bind(component, view, R.layout.graphic_square_edit_activity);
  }
}
