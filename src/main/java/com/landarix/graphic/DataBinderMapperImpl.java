/*
 * Turns a layout resource id and its root view into a binding object for the twenty layouts mapped
 * here, and turns root tags back into layout ids. A static table maps each resource id to a local
 * number from 1 to 20. getDataBinder switches on that number, checks the root view's tag string
 * and builds the matching binding class. getLayoutId goes the other way, from tag string to
 * resource id, through a second table, while convertBrIdToString names variable ids and
 * collectDependencies returns mappers from seven other packages. The tables are filled once in
 * static initializers, and the methods here only read them.
 */
package com.landarix.graphic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.graphic.databinding.GraphicCollectionCreateDirDialogBindingImpl;
import com.landarix.graphic.databinding.GraphicCollectionSelectDirDialogBindingImpl;
import com.landarix.graphic.databinding.GraphicCommonAuthorFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicCommonDeatilActivityBindingImpl;
import com.landarix.graphic.databinding.GraphicHomeTagSelectorDialogBindingImpl;
import com.landarix.graphic.databinding.GraphicMinePostingDeatilActivityBindingImpl;
import com.landarix.graphic.databinding.GraphicMinePostingRecyclerItemBindingImpl;
import com.landarix.graphic.databinding.GraphicOldOfficialFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicSearchHistoryActivityBindingImpl;
import com.landarix.graphic.databinding.GraphicSearchResultActivityBindingImpl;
import com.landarix.graphic.databinding.GraphicSearchResultFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareAttentionFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareEditActivityBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareFilterByTagActivityBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareHomeFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareNewestFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicSquarePublicTagSelectDialogBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareRecommendFragmentBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareRecommendTagSelectorDialogBindingImpl;
import com.landarix.graphic.databinding.GraphicSquareTabGraphicListIncludeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four places are kept in step for every layout: its LAYOUT_ constant, its entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, its case in getDataBinder and its tag entry in InnerLayoutIdLookup.
 * Leaving one out makes lookups return null or 0, or makes the tag check throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 20 without gaps. 0 is never used, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder treats any value not above 0 as an unknown
   * layout.
   */
  private static final int LAYOUT_GRAPHICCOLLECTIONCREATEDIRDIALOG = 1;

  private static final int LAYOUT_GRAPHICCOLLECTIONSELECTDIRDIALOG = 2;

  private static final int LAYOUT_GRAPHICCOMMONAUTHORFRAGMENT = 3;

  private static final int LAYOUT_GRAPHICCOMMONDEATILACTIVITY = 4;

  private static final int LAYOUT_GRAPHICHOMETAGSELECTORDIALOG = 5;

  private static final int LAYOUT_GRAPHICMINEPOSTINGDEATILACTIVITY = 6;

  private static final int LAYOUT_GRAPHICMINEPOSTINGRECYCLERITEM = 7;

  private static final int LAYOUT_GRAPHICOLDOFFICIALFRAGMENT = 8;

  private static final int LAYOUT_GRAPHICSEARCHHISTORYACTIVITY = 9;

  private static final int LAYOUT_GRAPHICSEARCHRESULTACTIVITY = 10;

  private static final int LAYOUT_GRAPHICSEARCHRESULTFRAGMENT = 11;

  private static final int LAYOUT_GRAPHICSQUAREATTENTIONFRAGMENT = 12;

  private static final int LAYOUT_GRAPHICSQUAREEDITACTIVITY = 13;

  private static final int LAYOUT_GRAPHICSQUAREFILTERBYTAGACTIVITY = 14;

  private static final int LAYOUT_GRAPHICSQUAREHOMEFRAGMENT = 15;

  private static final int LAYOUT_GRAPHICSQUARENEWESTFRAGMENT = 16;

  private static final int LAYOUT_GRAPHICSQUAREPUBLICTAGSELECTDIALOG = 17;

  private static final int LAYOUT_GRAPHICSQUARERECOMMENDFRAGMENT = 18;

  private static final int LAYOUT_GRAPHICSQUARERECOMMENDTAGSELECTORDIALOG = 19;

  private static final int LAYOUT_GRAPHICSQUARETABGRAPHICLISTINCLUDE = 20;

  /**
   * The capacity of 20 matches the number of entries put below, so the array does not have to grow
   * while the static block runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Keys are R.layout resource ids and values are the local numbers above, so the switch in
    // getDataBinder works on small, fixed constants instead of resource ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_collection_create_dir_dialog, LAYOUT_GRAPHICCOLLECTIONCREATEDIRDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_collection_select_dir_dialog, LAYOUT_GRAPHICCOLLECTIONSELECTDIRDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_common_author_fragment, LAYOUT_GRAPHICCOMMONAUTHORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_common_deatil_activity, LAYOUT_GRAPHICCOMMONDEATILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_home_tag_selector_dialog, LAYOUT_GRAPHICHOMETAGSELECTORDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_mine_posting_deatil_activity, LAYOUT_GRAPHICMINEPOSTINGDEATILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_mine_posting_recycler_item, LAYOUT_GRAPHICMINEPOSTINGRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_old_official_fragment, LAYOUT_GRAPHICOLDOFFICIALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_search_history_activity, LAYOUT_GRAPHICSEARCHHISTORYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_search_result_activity, LAYOUT_GRAPHICSEARCHRESULTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_search_result_fragment, LAYOUT_GRAPHICSEARCHRESULTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_attention_fragment, LAYOUT_GRAPHICSQUAREATTENTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_edit_activity, LAYOUT_GRAPHICSQUAREEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_filter_by_tag_activity, LAYOUT_GRAPHICSQUAREFILTERBYTAGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_home_fragment, LAYOUT_GRAPHICSQUAREHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_newest_fragment, LAYOUT_GRAPHICSQUARENEWESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_public_tag_select_dialog, LAYOUT_GRAPHICSQUAREPUBLICTAGSELECTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_recommend_fragment, LAYOUT_GRAPHICSQUARERECOMMENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_recommend_tag_selector_dialog, LAYOUT_GRAPHICSQUARERECOMMENDTAGSELECTORDIALOG);
    // This is the last of the twenty entries. The order of puts has no effect on lookups, because
    // SparseIntArray keeps its keys sorted.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.graphic_square_tab_graphic_list_include, LAYOUT_GRAPHICSQUARETABGRAPHICLISTINCLUDE);
  }

  /**
   * Given one root view, this returns the binding for one of the mapped layouts, or null when
   * layoutId is not among them. For example, R.layout.graphic_square_home_fragment maps to 15, the
   * view's tag must then equal layout/graphic_square_home_fragment_0, and a
   * GraphicSquareHomeFragmentBindingImpl is built from component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table yields 0, which skips the tag check and goes straight to the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Once the layout id is recognised, an untagged root is reported with a RuntimeException
      // rather than null. This happens before the switch, so it applies to all twenty layouts
      // alike.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag against its own layout/<name>_0 string. A tag with another
      // suffix or another layout's name reaches that case's IllegalArgumentException, whose
      // message quotes the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_GRAPHICCOLLECTIONCREATEDIRDIALOG: {
          // The string literal is the receiver of equals, so a tag that is not a String simply
          // fails the comparison instead of throwing ClassCastException.
          if("layout/graphic_collection_create_dir_dialog_0".equals(tag)) {
            return new GraphicCollectionCreateDirDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_collection_create_dir_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICCOLLECTIONSELECTDIRDIALOG: {
          if("layout/graphic_collection_select_dir_dialog_0".equals(tag)) {
            return new GraphicCollectionSelectDirDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_collection_select_dir_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICCOMMONAUTHORFRAGMENT: {
          if("layout/graphic_common_author_fragment_0".equals(tag)) {
            return new GraphicCommonAuthorFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_common_author_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICCOMMONDEATILACTIVITY: {
          if("layout/graphic_common_deatil_activity_0".equals(tag)) {
            return new GraphicCommonDeatilActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_common_deatil_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICHOMETAGSELECTORDIALOG: {
          if("layout/graphic_home_tag_selector_dialog_0".equals(tag)) {
            return new GraphicHomeTagSelectorDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_home_tag_selector_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICMINEPOSTINGDEATILACTIVITY: {
          if("layout/graphic_mine_posting_deatil_activity_0".equals(tag)) {
            return new GraphicMinePostingDeatilActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_mine_posting_deatil_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICMINEPOSTINGRECYCLERITEM: {
          if("layout/graphic_mine_posting_recycler_item_0".equals(tag)) {
            return new GraphicMinePostingRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_mine_posting_recycler_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICOLDOFFICIALFRAGMENT: {
          if("layout/graphic_old_official_fragment_0".equals(tag)) {
            return new GraphicOldOfficialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_old_official_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSEARCHHISTORYACTIVITY: {
          if("layout/graphic_search_history_activity_0".equals(tag)) {
            return new GraphicSearchHistoryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_search_history_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSEARCHRESULTACTIVITY: {
          if("layout/graphic_search_result_activity_0".equals(tag)) {
            return new GraphicSearchResultActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_search_result_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSEARCHRESULTFRAGMENT: {
          if("layout/graphic_search_result_fragment_0".equals(tag)) {
            return new GraphicSearchResultFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_search_result_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUAREATTENTIONFRAGMENT: {
          if("layout/graphic_square_attention_fragment_0".equals(tag)) {
            return new GraphicSquareAttentionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_attention_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUAREEDITACTIVITY: {
          if("layout/graphic_square_edit_activity_0".equals(tag)) {
            return new GraphicSquareEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUAREFILTERBYTAGACTIVITY: {
          if("layout/graphic_square_filter_by_tag_activity_0".equals(tag)) {
            return new GraphicSquareFilterByTagActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_filter_by_tag_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUAREHOMEFRAGMENT: {
          if("layout/graphic_square_home_fragment_0".equals(tag)) {
            return new GraphicSquareHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUARENEWESTFRAGMENT: {
          if("layout/graphic_square_newest_fragment_0".equals(tag)) {
            return new GraphicSquareNewestFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_newest_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUAREPUBLICTAGSELECTDIALOG: {
          if("layout/graphic_square_public_tag_select_dialog_0".equals(tag)) {
            return new GraphicSquarePublicTagSelectDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_public_tag_select_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUARERECOMMENDFRAGMENT: {
          if("layout/graphic_square_recommend_fragment_0".equals(tag)) {
            return new GraphicSquareRecommendFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_recommend_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GRAPHICSQUARERECOMMENDTAGSELECTORDIALOG: {
          if("layout/graphic_square_recommend_tag_selector_dialog_0".equals(tag)) {
            return new GraphicSquareRecommendTagSelectorDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_recommend_tag_selector_dialog is invalid. Received: " + tag);
        }
        // This is number 20, the highest local number. A new layout would take 21, with a new
        // case, a new lookup entry and a new tag entry.
        case  LAYOUT_GRAPHICSQUARETABGRAPHICLISTINCLUDE: {
          if("layout/graphic_square_tab_graphic_list_include_0".equals(tag)) {
            return new GraphicSquareTabGraphicListIncludeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for graphic_square_tab_graphic_list_include is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId was not in INTERNAL_LAYOUT_ID_LOOKUP, or when its number had no case.
    // Every case that matches either returns a binding or throws.
    return null;
  }

  /**
   * This overload is for layouts given as several root views, with views[0] supplying the tag.
   * After the checks below it returns null for every input, because none of the twenty layouts has
   * a case here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return null before views[0] is read, since reading it would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view overload, so an unknown id skips the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read. A null tag throws, while any non-null tag falls through
      // to the null result.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root tag back to its layout resource id. For example,
   * layout/graphic_search_result_fragment_0 gives R.layout.graphic_search_result_fragment, which
   * can then be passed to getDataBinder as layoutId.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. An unknown tag also returns 0, so the two
    // cases give the same result.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, which keeps a tag missing from the map
    // from causing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a variable id in InnerBrLookup. Only id 0, _all, is registered there, and
   * SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, sized 7 so that the seven mappers added below fit without
    // growing. They are added in the order written.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.google.android.cameraview.DataBinderMapperImpl());
    result.add(new com.landarix.basicres.DataBinderMapperImpl());
    result.add(new com.landarix.editor.DataBinderMapperImpl());
    result.add(new com.landarix.photograph.DataBinderMapperImpl());
    result.add(new com.landarix.print.DataBinderMapperImpl());
    result.add(new com.zhihu.matisse.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built the first time InnerBrLookup is used, not when
   * DataBinderMapperImpl is loaded, following Java's rules for initializing nested classes.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table, using the same deferred set-up. Each key must match the
   * string that the corresponding getDataBinder case compares against, character for character, or
   * getLayoutId and getDataBinder will disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Sized for 20 entries. A repeated key in the block below would quietly replace the earlier
     * value instead of failing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // Values are the same R.layout ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP, which is what
      // lets a result from getLayoutId be passed straight back into getDataBinder.
      sKeys.put("layout/graphic_collection_create_dir_dialog_0", com.landarix.graphic.R.layout.graphic_collection_create_dir_dialog);
      sKeys.put("layout/graphic_collection_select_dir_dialog_0", com.landarix.graphic.R.layout.graphic_collection_select_dir_dialog);
      sKeys.put("layout/graphic_common_author_fragment_0", com.landarix.graphic.R.layout.graphic_common_author_fragment);
      sKeys.put("layout/graphic_common_deatil_activity_0", com.landarix.graphic.R.layout.graphic_common_deatil_activity);
      sKeys.put("layout/graphic_home_tag_selector_dialog_0", com.landarix.graphic.R.layout.graphic_home_tag_selector_dialog);
      sKeys.put("layout/graphic_mine_posting_deatil_activity_0", com.landarix.graphic.R.layout.graphic_mine_posting_deatil_activity);
      sKeys.put("layout/graphic_mine_posting_recycler_item_0", com.landarix.graphic.R.layout.graphic_mine_posting_recycler_item);
      sKeys.put("layout/graphic_old_official_fragment_0", com.landarix.graphic.R.layout.graphic_old_official_fragment);
      sKeys.put("layout/graphic_search_history_activity_0", com.landarix.graphic.R.layout.graphic_search_history_activity);
      sKeys.put("layout/graphic_search_result_activity_0", com.landarix.graphic.R.layout.graphic_search_result_activity);
      sKeys.put("layout/graphic_search_result_fragment_0", com.landarix.graphic.R.layout.graphic_search_result_fragment);
      sKeys.put("layout/graphic_square_attention_fragment_0", com.landarix.graphic.R.layout.graphic_square_attention_fragment);
      sKeys.put("layout/graphic_square_edit_activity_0", com.landarix.graphic.R.layout.graphic_square_edit_activity);
      sKeys.put("layout/graphic_square_filter_by_tag_activity_0", com.landarix.graphic.R.layout.graphic_square_filter_by_tag_activity);
      sKeys.put("layout/graphic_square_home_fragment_0", com.landarix.graphic.R.layout.graphic_square_home_fragment);
      sKeys.put("layout/graphic_square_newest_fragment_0", com.landarix.graphic.R.layout.graphic_square_newest_fragment);
      sKeys.put("layout/graphic_square_public_tag_select_dialog_0", com.landarix.graphic.R.layout.graphic_square_public_tag_select_dialog);
      sKeys.put("layout/graphic_square_recommend_fragment_0", com.landarix.graphic.R.layout.graphic_square_recommend_fragment);
      sKeys.put("layout/graphic_square_recommend_tag_selector_dialog_0", com.landarix.graphic.R.layout.graphic_square_recommend_tag_selector_dialog);
      sKeys.put("layout/graphic_square_tab_graphic_list_include_0", com.landarix.graphic.R.layout.graphic_square_tab_graphic_list_include);
    }
  }
}
