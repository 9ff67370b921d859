/*
 * Resolves this module's seven binding layouts to their binding classes. A layout resource id is
 * first translated to a private constant. The root view's tag is then checked against the expected
 * "layout/<name>_0" string, and the matching binding class is built. getLayoutId runs the reverse
 * direction, from tag to resource id. Variable-id names and the mappers of other modules come from
 * the holder tables and the dependency list.
 */
package com.landarix.photograph;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.photograph.databinding.AlbumActivityBindingImpl;
import com.landarix.photograph.databinding.AlbumImgImageItemBindingImpl;
import com.landarix.photograph.databinding.AlbumItemBindingImpl;
import com.landarix.photograph.databinding.AlbumPreviewActivityBindingImpl;
import com.landarix.photograph.databinding.AlbumSelectedItemBindingImpl;
import com.landarix.photograph.databinding.DefaultCameraActivityBindingImpl;
import com.landarix.photograph.databinding.DefaultCameraPreviewViewStubBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * must mean "not one of these layouts".
   */
  private static final int LAYOUT_ALBUMACTIVITY = 1;

  private static final int LAYOUT_ALBUMIMGIMAGEITEM = 2;

  private static final int LAYOUT_ALBUMITEM = 3;

  private static final int LAYOUT_ALBUMPREVIEWACTIVITY = 4;

  private static final int LAYOUT_ALBUMSELECTEDITEM = 5;

  private static final int LAYOUT_DEFAULTCAMERAACTIVITY = 6;

  private static final int LAYOUT_DEFAULTCAMERAPREVIEWVIEWSTUB = 7;

  /**
   * Sized for the seven layouts registered below. A new layout needs an entry here, a case in
   * getDataBinder and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_activity, LAYOUT_ALBUMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_img_image_item, LAYOUT_ALBUMIMGIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_item, LAYOUT_ALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_preview_activity, LAYOUT_ALBUMPREVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_selected_item, LAYOUT_ALBUMSELECTEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_camera_activity, LAYOUT_DEFAULTCAMERAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_camera_preview_view_stub, LAYOUT_DEFAULTCAMERAPREVIEWVIEWSTUB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not registered here yields 0, which skips the branch and falls through to the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout whose root view has no tag fails with a RuntimeException instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ALBUMACTIVITY: {
          // Only the exact "_0" tag is accepted. Any other tag on this layout throws
          // IllegalArgumentException naming the received value, e.g. "layout/album_item_1" under
          // album_item.
          if("layout/album_activity_0".equals(tag)) {
            return new AlbumActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMIMGIMAGEITEM: {
          if("layout/album_img_image_item_0".equals(tag)) {
            return new AlbumImgImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_img_image_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMITEM: {
          if("layout/album_item_0".equals(tag)) {
            return new AlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMPREVIEWACTIVITY: {
          if("layout/album_preview_activity_0".equals(tag)) {
            return new AlbumPreviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_preview_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMSELECTEDITEM: {
          if("layout/album_selected_item_0".equals(tag)) {
            return new AlbumSelectedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_selected_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTCAMERAACTIVITY: {
          if("layout/default_camera_activity_0".equals(tag)) {
            return new DefaultCameraActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_camera_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTCAMERAPREVIEWVIEWSTUB: {
          if("layout/default_camera_preview_view_stub_0".equals(tag)) {
            return new DefaultCameraPreviewViewStubBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_camera_preview_view_stub is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a registered layout only the first view's tag is checked; whatever that tag is, every
    // path of this method ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the resource id, e.g. "layout/album_item_0" gives R.layout.album_item, while tags of
    // other modules give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, returning "_all"; SparseArray.get yields null for every other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on every call, holding the mappers of the data binding base adapters, the
    // camera view library and the shared resource module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.google.android.cameraview.DataBinderMapperImpl());
    result.add(new com.landarix.basicres.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so the table is built only when convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag and built on the first getLayoutId call. Its
   * keys must match the tag strings tested in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/album_activity_0", com.landarix.photograph.R.layout.album_activity);
      sKeys.put("layout/album_img_image_item_0", com.landarix.photograph.R.layout.album_img_image_item);
      sKeys.put("layout/album_item_0", com.landarix.photograph.R.layout.album_item);
      sKeys.put("layout/album_preview_activity_0", com.landarix.photograph.R.layout.album_preview_activity);
      sKeys.put("layout/album_selected_item_0", com.landarix.photograph.R.layout.album_selected_item);
      sKeys.put("layout/default_camera_activity_0", com.landarix.photograph.R.layout.default_camera_activity);
      sKeys.put("layout/default_camera_preview_view_stub_0", com.landarix.photograph.R.layout.default_camera_preview_view_stub);
    }
  }
}
