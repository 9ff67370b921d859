/*
 * Exposes the views of the graphic_collection_create_dir_dialog layout as typed final fields: a
 * title, a close text, a name EditText with its counter, a confirm button and the containers and
 * guideline around them. Callers obtain an instance only through the static inflate or bind
 * methods; these hand off to ViewDataBinding, which builds the concrete subclass for this layout
 * id and fills every field once through the protected constructor. Because the fields are final
 * and annotated non-null, they stay valid for as long as the binding lives.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.R;

public abstract class GraphicCollectionCreateDirDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCollectionCreateConfirm;

  @NonNull
  public final ConstraintLayout ctlCollectionCreateDirRoot;

  @NonNull
  public final ConstraintLayout ctlCollectionDirEnterContent;

  @NonNull
  public final EditText etCollectionCreateDirName;

  @NonNull
  public final Guideline guideCollectionCreateDivider;

  @NonNull
  public final TextView tvCollectionCreateClose;

  @NonNull
  public final TextView tvCollectionCreateTitle;

  @NonNull
  public final TextView tvCollectionNameCounter;

  /**
   * The subclass must pass views in exactly this parameter order; swapping two of the same type,
   * such as the three TextViews, would still compile but wire the wrong views.
   */
  protected GraphicCollectionCreateDirDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCollectionCreateConfirm,
      ConstraintLayout ctlCollectionCreateDirRoot, ConstraintLayout ctlCollectionDirEnterContent,
      EditText etCollectionCreateDirName, Guideline guideCollectionCreateDivider,
      TextView tvCollectionCreateClose, TextView tvCollectionCreateTitle,
      TextView tvCollectionNameCounter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCollectionCreateConfirm = btnCollectionCreateConfirm;
    this.ctlCollectionCreateDirRoot = ctlCollectionCreateDirRoot;
    this.ctlCollectionDirEnterContent = ctlCollectionDirEnterContent;
    this.etCollectionCreateDirName = etCollectionCreateDirName;
    this.guideCollectionCreateDivider = guideCollectionCreateDivider;
    this.tvCollectionCreateClose = tvCollectionCreateClose;
    this.tvCollectionCreateTitle = tvCollectionCreateTitle;
    this.tvCollectionNameCounter = tvCollectionNameCounter;
  }

  @NonNull
  public static GraphicCollectionCreateDirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless the app sets one
    // through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GraphicCollectionCreateDirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<GraphicCollectionCreateDirDialogBinding>inflateInternal(inflater, R.layout.graphic_collection_create_dir_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicCollectionCreateDirDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GraphicCollectionCreateDirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params on the layout's root element are not applied until
    // the view is attached somewhere.
    return ViewDataBinding.<GraphicCollectionCreateDirDialogBinding>inflateInternal(inflater, R.layout.graphic_collection_create_dir_dialog, null, false, component);
  }

  public static GraphicCollectionCreateDirDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicCollectionCreateDirDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view already inflated from this layout; the layout id is passed on so the binding
    // for that layout is looked up or created.
    return (GraphicCollectionCreateDirDialogBinding)bind(component, view, R.layout.graphic_collection_create_dir_dialog);
  }
}
