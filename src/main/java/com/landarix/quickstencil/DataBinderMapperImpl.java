/*
 * Maps this module's four binding layouts to their binding classes for the data binding library. A
 * layout resource id is turned into a small local id, and the view's tag must then equal the
 * expected tag for that layout, or it throws. getLayoutId does the reverse, from tag to layout id.
 * convertBrIdToString names binding ids, and collectDependencies lists the other mappers that
 * cover layouts outside this module.
 */
package com.landarix.quickstencil;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.quickstencil.databinding.ActivityFeedbackBindingImpl;
import com.landarix.quickstencil.databinding.ActivityScreenThemeBindingImpl;
import com.landarix.quickstencil.databinding.HomeItemSysAlbumShareBindingImpl;
import com.landarix.quickstencil.databinding.ItemSysAlbumImageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these.
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYSCREENTHEME = 2;

  private static final int LAYOUT_HOMEITEMSYSALBUMSHARE = 3;

  private static final int LAYOUT_ITEMSYSALBUMIMAGE = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_theme, LAYOUT_ACTIVITYSCREENTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_item_sys_album_share, LAYOUT_HOMEITEMSYSALBUMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sys_album_image, LAYOUT_ITEMSYSALBUMIMAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from another module gives 0, and the method returns null so another mapper can
    // answer.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to a layout, so this is an error rather than a null
      // result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFEEDBACK: {
          // The tag must be exactly the layout's "_0" form. A view passed with this layout id but
          // carrying another layout's tag throws instead of being bound wrongly.
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCREENTHEME: {
          if ("layout/activity_screen_theme_0".equals(tag)) {
            return new ActivityScreenThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEITEMSYSALBUMSHARE: {
          if ("layout/home_item_sys_album_share_0".equals(tag)) {
            return new HomeItemSysAlbumShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_item_sys_album_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSYSALBUMIMAGE: {
          if ("layout/item_sys_album_image_0".equals(tag)) {
            return new ItemSysAlbumImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sys_album_image is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form covers a layout whose root is several views; a null or empty array gives null
    // before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case here, so for any of this module's layouts the tag is still required, but the
      // result is null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the no-layout answer, both for a null tag and for an unknown tag below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is known; every other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These two mappers are consulted for layouts and ids this class does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.landarix.basicres.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      // Each tag maps back to the same layout that getDataBinder expects it on.
      sKeys.put("layout/activity_feedback_0", com.landarix.quickstencil.R.layout.activity_feedback);
      sKeys.put("layout/activity_screen_theme_0", com.landarix.quickstencil.R.layout.activity_screen_theme);
      sKeys.put("layout/home_item_sys_album_share_0", com.landarix.quickstencil.R.layout.home_item_sys_album_share);
      sKeys.put("layout/item_sys_album_image_0", com.landarix.quickstencil.R.layout.item_sys_album_image);
    }
  }
}
