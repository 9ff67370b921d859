/*
 * Abstract data-binding class for the item_sys_album_image layout. It exposes the layout's
 * ImageView and static factories that either inflate the layout or attach to an already inflated
 * view. Overloads without a component pass DataBindingUtil's default component on to the
 * deprecated overloads, which do the work through ViewDataBinding with the layout id.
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

@SuppressWarnings("unchecked")
public abstract class ItemSysAlbumImageBinding extends ViewDataBinding {
  /**
   * Assigned once, in the constructor, from the view the concrete subclass locates.
   */
  @NonNull
  public final ImageView imgPicture;

  /**
   * Subclasses find the ImageView in the layout and hand it in, together with the count of
   * observed fields they track.
   */
  protected ItemSysAlbumImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgPicture) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPicture = imgPicture;
  }

  @NonNull
  public static ItemSysAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSysAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot true adds the inflated view to root; otherwise root only
    // supplies layout parameters.
    return ViewDataBinding.<ItemSysAlbumImageBinding>inflateInternal(inflater, R.layout.item_sys_album_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSysAlbumImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSysAlbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is returned detached.
    return ViewDataBinding.<ItemSysAlbumImageBinding>inflateInternal(inflater, R.layout.item_sys_album_image, null, false, component);
  }

  public static ItemSysAlbumImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSysAlbumImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already holds this layout; the cast relies on the layout id matching
    // this binding type.
    return (ItemSysAlbumImageBinding)bind(component, view, R.layout.item_sys_album_image);
  }
}
