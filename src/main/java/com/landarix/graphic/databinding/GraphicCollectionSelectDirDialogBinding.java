/*
 * Exposes the views of the graphic_collection_select_dir_dialog layout as typed final fields: a
 * title with a close icon and create text, a divider view and guideline, a RecyclerView for the
 * directory list, and a tip area with empty-state and create-directory texts. Callers obtain an
 * instance only through the static inflate or bind methods, which hand off to ViewDataBinding; it
 * builds the concrete subclass for this layout id and fills each field once through the protected
 * constructor. The fields are final and annotated non-null, so they stay valid for the binding's
 * whole life.
 */
package com.landarix.graphic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.graphic.R;

public abstract class GraphicCollectionSelectDirDialogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlGraphicCollectionRoot;

  @NonNull
  public final Guideline guideCollectionTopDivider;

  @NonNull
  public final ImageView ivCollectionClose;

  @NonNull
  public final LinearLayout llCollectionTip;

  @NonNull
  public final RecyclerView rvCollectionDirList;

  @NonNull
  public final TextView tvCollectionCreate;

  @NonNull
  public final TextView tvCollectionCreateDir;

  @NonNull
  public final TextView tvCollectionEmptyTip;

  @NonNull
  public final TextView tvCollectionTitle;

  @NonNull
  public final View vCollectionTopDivider;

  /**
   * The subclass must pass views in exactly this parameter order; the four TextViews share a type,
   * so swapping any two would compile yet point fields at the wrong views.
   */
  protected GraphicCollectionSelectDirDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlGraphicCollectionRoot,
      Guideline guideCollectionTopDivider, ImageView ivCollectionClose,
      LinearLayout llCollectionTip, RecyclerView rvCollectionDirList, TextView tvCollectionCreate,
      TextView tvCollectionCreateDir, TextView tvCollectionEmptyTip, TextView tvCollectionTitle,
      View vCollectionTopDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlGraphicCollectionRoot = ctlGraphicCollectionRoot;
    this.guideCollectionTopDivider = guideCollectionTopDivider;
    this.ivCollectionClose = ivCollectionClose;
    this.llCollectionTip = llCollectionTip;
    this.rvCollectionDirList = rvCollectionDirList;
    this.tvCollectionCreate = tvCollectionCreate;
    this.tvCollectionCreateDir = tvCollectionCreateDir;
    this.tvCollectionEmptyTip = tvCollectionEmptyTip;
    this.tvCollectionTitle = tvCollectionTitle;
    this.vCollectionTopDivider = vCollectionTopDivider;
  }

  @NonNull
  public static GraphicCollectionSelectDirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless the app sets one
    // through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GraphicCollectionSelectDirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the inflated view and the view
    // is not added to it.
    return ViewDataBinding.<GraphicCollectionSelectDirDialogBinding>inflateInternal(inflater, R.layout.graphic_collection_select_dir_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static GraphicCollectionSelectDirDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the layout is inflated detached and the caller must attach the
    // returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GraphicCollectionSelectDirDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent means layout params on the layout's root element are not
    // applied until the view is attached.
    return ViewDataBinding.<GraphicCollectionSelectDirDialogBinding>inflateInternal(inflater, R.layout.graphic_collection_select_dir_dialog, null, false, component);
  }

  public static GraphicCollectionSelectDirDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GraphicCollectionSelectDirDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view already inflated from this layout; the layout id is passed on so the binding
    // for that layout is looked up or created.
    return (GraphicCollectionSelectDirDialogBinding)bind(component, view, R.layout.graphic_collection_select_dir_dialog);
  }
}
