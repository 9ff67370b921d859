/*
 * Resolves this module's layout resource ids to generated binding classes for the data binding
 * library. getDataBinder turns a resource id into a local id from 1 to 18 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the exact tag string expected for
 * that layout, and constructs the matching binding. getLayoutId goes the other way, from tag
 * string to resource id, through InnerLayoutIdLookup, and convertBrIdToString turns variable ids
 * into names. collectDependencies lists the mappers of the other modules. The lookup table, the
 * switch and the tag map cover the same 18 layouts and must be changed together.
 */
package com.landarix.picture;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.picture.databinding.ActivityPaperSelectBindingImpl;
import com.landarix.picture.databinding.ActivitySplicePictureBindingImpl;
import com.landarix.picture.databinding.ActivitySplitPictureBindingImpl;
import com.landarix.picture.databinding.AdjustEditorFragmentBindingImpl;
import com.landarix.picture.databinding.EditPanelFragmentBindingImpl;
import com.landarix.picture.databinding.FilterEditorFragmentBindingImpl;
import com.landarix.picture.databinding.FilterItemBindingImpl;
import com.landarix.picture.databinding.FreeModeFragmentBindingImpl;
import com.landarix.picture.databinding.LargeImageCutActivityBindingImpl;
import com.landarix.picture.databinding.LargeImageSelectActivityBindingImpl;
import com.landarix.picture.databinding.LargeImageSetSizeActivityBindingImpl;
import com.landarix.picture.databinding.LargeImgCutSelectorItemBindingImpl;
import com.landarix.picture.databinding.PictureEditPanelFragmentBindingImpl;
import com.landarix.picture.databinding.PicturePrintActivityBindingImpl;
import com.landarix.picture.databinding.RotateEditorFragmentBindingImpl;
import com.landarix.picture.databinding.SpliceModeFragmentBindingImpl;
import com.landarix.picture.databinding.TemplateItemBindingImpl;
import com.landarix.picture.databinding.TemplateModeFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYPAPERSELECT = 1;

  private static final int LAYOUT_ACTIVITYSPLICEPICTURE = 2;

  private static final int LAYOUT_ACTIVITYSPLITPICTURE = 3;

  private static final int LAYOUT_ADJUSTEDITORFRAGMENT = 4;

  private static final int LAYOUT_EDITPANELFRAGMENT = 5;

  private static final int LAYOUT_FILTEREDITORFRAGMENT = 6;

  private static final int LAYOUT_FILTERITEM = 7;

  private static final int LAYOUT_FREEMODEFRAGMENT = 8;

  private static final int LAYOUT_LARGEIMAGECUTACTIVITY = 9;

  private static final int LAYOUT_LARGEIMAGESELECTACTIVITY = 10;

  private static final int LAYOUT_LARGEIMAGESETSIZEACTIVITY = 11;

  private static final int LAYOUT_LARGEIMGCUTSELECTORITEM = 12;

  private static final int LAYOUT_PICTUREEDITPANELFRAGMENT = 13;

  private static final int LAYOUT_PICTUREPRINTACTIVITY = 14;

  private static final int LAYOUT_ROTATEEDITORFRAGMENT = 15;

  private static final int LAYOUT_SPLICEMODEFRAGMENT = 16;

  private static final int LAYOUT_TEMPLATEITEM = 17;

  private static final int LAYOUT_TEMPLATEMODEFRAGMENT = 18;

  /**
   * Created with room for the 18 entries put into it below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are resource ids from com.landarix.photograph.R, and values are the local ids used by the
    // switch in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.activity_paper_select, LAYOUT_ACTIVITYPAPERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.activity_splice_picture, LAYOUT_ACTIVITYSPLICEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.activity_split_picture, LAYOUT_ACTIVITYSPLITPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.adjust_editor_fragment, LAYOUT_ADJUSTEDITORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.edit_panel_fragment, LAYOUT_EDITPANELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.filter_editor_fragment, LAYOUT_FILTEREDITORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.filter_item, LAYOUT_FILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.free_mode_fragment, LAYOUT_FREEMODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.large_image_cut_activity, LAYOUT_LARGEIMAGECUTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.large_image_select_activity, LAYOUT_LARGEIMAGESELECTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.large_image_set_size_activity, LAYOUT_LARGEIMAGESETSIZEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.large_img_cut_selector_item, LAYOUT_LARGEIMGCUTSELECTORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.picture_edit_panel_fragment, LAYOUT_PICTUREEDITPANELFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.picture_print_activity, LAYOUT_PICTUREPRINTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.rotate_editor_fragment, LAYOUT_ROTATEEDITORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.splice_mode_fragment, LAYOUT_SPLICEMODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.template_item, LAYOUT_TEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.landarix.photograph.R.layout.template_mode_fragment, LAYOUT_TEMPLATEMODEFRAGMENT);
  }

  /**
   * Takes the root view of an inflated layout and its resource id; each successful call builds a
   * new binding object rather than reusing one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a resource id that is not a key here makes get yield 0, the block is skipped, and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and for them a missing tag is an error rather than
      // a sign of an unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // This is a plain RuntimeException, unlike the IllegalArgumentException thrown below for a
        // wrong tag.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout: a view from filter_item tagged
      // "layout/filter_item_0" gets a FilterItemBindingImpl, while the same layout id with any
      // other tag throws IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPAPERSELECT: {
          if("layout/activity_paper_select_0".equals(tag)) {
            return new ActivityPaperSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_paper_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLICEPICTURE: {
          if("layout/activity_splice_picture_0".equals(tag)) {
            return new ActivitySplicePictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splice_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLITPICTURE: {
          if("layout/activity_split_picture_0".equals(tag)) {
            return new ActivitySplitPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_split_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ADJUSTEDITORFRAGMENT: {
          if("layout/adjust_editor_fragment_0".equals(tag)) {
            return new AdjustEditorFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adjust_editor_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITPANELFRAGMENT: {
          if("layout/edit_panel_fragment_0".equals(tag)) {
            return new EditPanelFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_panel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FILTEREDITORFRAGMENT: {
          if("layout/filter_editor_fragment_0".equals(tag)) {
            return new FilterEditorFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_editor_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FILTERITEM: {
          if("layout/filter_item_0".equals(tag)) {
            return new FilterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FREEMODEFRAGMENT: {
          if("layout/free_mode_fragment_0".equals(tag)) {
            return new FreeModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for free_mode_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LARGEIMAGECUTACTIVITY: {
          if("layout/large_image_cut_activity_0".equals(tag)) {
            return new LargeImageCutActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for large_image_cut_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LARGEIMAGESELECTACTIVITY: {
          if("layout/large_image_select_activity_0".equals(tag)) {
            return new LargeImageSelectActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for large_image_select_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LARGEIMAGESETSIZEACTIVITY: {
          if("layout/large_image_set_size_activity_0".equals(tag)) {
            return new LargeImageSetSizeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for large_image_set_size_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LARGEIMGCUTSELECTORITEM: {
          if("layout/large_img_cut_selector_item_0".equals(tag)) {
            return new LargeImgCutSelectorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for large_img_cut_selector_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTUREEDITPANELFRAGMENT: {
          if("layout/picture_edit_panel_fragment_0".equals(tag)) {
            return new PictureEditPanelFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for picture_edit_panel_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PICTUREPRINTACTIVITY: {
          if("layout/picture_print_activity_0".equals(tag)) {
            return new PicturePrintActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for picture_print_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ROTATEEDITORFRAGMENT: {
          if("layout/rotate_editor_fragment_0".equals(tag)) {
            return new RotateEditorFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rotate_editor_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLICEMODEFRAGMENT: {
          if("layout/splice_mode_fragment_0".equals(tag)) {
            return new SpliceModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splice_mode_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEITEM: {
          if("layout/template_item_0".equals(tag)) {
            return new TemplateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for template_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEMODEFRAGMENT: {
          if("layout/template_mode_fragment_0".equals(tag)) {
            return new TemplateModeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for template_mode_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id has no local id, since every local id from 1 to 18 has a
    // case that returns or throws.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method; here the result decides only whether the tag is
    // checked.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing one throws; when it is present the
      // method still returns null, as it has no cases that build a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a tag string, such as those the switch above compares against, back to its layout
   * resource id, or 0 when the tag is unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/template_item_0" yields R.layout.template_item, while
    // "layout/template_item_1" is not a key and yields 0; mapping a missing key to 0 also avoids
    // unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has an entry, so any other id, including BR.photoDocument's 1, yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 6 matches the six mappers added below; a new list is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.google.android.cameraview.DataBinderMapperImpl());
    result.add(new com.landarix.basicres.DataBinderMapperImpl());
    result.add(new com.landarix.photograph.DataBinderMapperImpl());
    result.add(new com.landarix.print.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the table is built only when convertBrIdToString first touches it,
   * as Java runs a class's static initializer on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * With capacity 18 the map rounds up to 32 buckets and resizes only past 24 entries, so the 18
     * puts never trigger a resize; like InnerBrLookup, it is filled on first use, here by
     * getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Each key must equal the tag string tested in the matching getDataBinder case, or
      // getLayoutId and getDataBinder will disagree about that layout.
      sKeys.put("layout/activity_paper_select_0", com.landarix.photograph.R.layout.activity_paper_select);
      sKeys.put("layout/activity_splice_picture_0", com.landarix.photograph.R.layout.activity_splice_picture);
      sKeys.put("layout/activity_split_picture_0", com.landarix.photograph.R.layout.activity_split_picture);
      sKeys.put("layout/adjust_editor_fragment_0", com.landarix.photograph.R.layout.adjust_editor_fragment);
      sKeys.put("layout/edit_panel_fragment_0", com.landarix.photograph.R.layout.edit_panel_fragment);
      sKeys.put("layout/filter_editor_fragment_0", com.landarix.photograph.R.layout.filter_editor_fragment);
      sKeys.put("layout/filter_item_0", com.landarix.photograph.R.layout.filter_item);
      sKeys.put("layout/free_mode_fragment_0", com.landarix.photograph.R.layout.free_mode_fragment);
      sKeys.put("layout/large_image_cut_activity_0", com.landarix.photograph.R.layout.large_image_cut_activity);
      sKeys.put("layout/large_image_select_activity_0", com.landarix.photograph.R.layout.large_image_select_activity);
      sKeys.put("layout/large_image_set_size_activity_0", com.landarix.photograph.R.layout.large_image_set_size_activity);
      sKeys.put("layout/large_img_cut_selector_item_0", com.landarix.photograph.R.layout.large_img_cut_selector_item);
      sKeys.put("layout/picture_edit_panel_fragment_0", com.landarix.photograph.R.layout.picture_edit_panel_fragment);
      sKeys.put("layout/picture_print_activity_0", com.landarix.photograph.R.layout.picture_print_activity);
      sKeys.put("layout/rotate_editor_fragment_0", com.landarix.photograph.R.layout.rotate_editor_fragment);
      sKeys.put("layout/splice_mode_fragment_0", com.landarix.photograph.R.layout.splice_mode_fragment);
      sKeys.put("layout/template_item_0", com.landarix.photograph.R.layout.template_item);
      sKeys.put("layout/template_mode_fragment_0", com.landarix.photograph.R.layout.template_mode_fragment);
    }
  }
}
