/*
 * Maps this module's two data-binding layouts to their generated binding classes. getDataBinder
 * turns a layout resource id into a local code via INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag against the expected "layout/..._0" string and builds the matching binding.
 * getLayoutId does the reverse lookup, from tag to resource id. collectDependencies hands the data
 * binding runtime the mappers of two other modules, for layouts and ids this one does not list.
 */
package com.landarix.print;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.landarix.print.databinding.PrintActivityPrintRecordBindingImpl;
import com.landarix.print.databinding.PrintItemHistoryRecordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_PRINTACTIVITYPRINTRECORD = 1;

  private static final int LAYOUT_PRINTITEMHISTORYRECORD = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.print_activity_print_record, LAYOUT_PRINTACTIVITYPRINTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.print_item_history_record, LAYOUT_PRINTITEMHISTORYRECORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts fall through to null, while a known layout whose view carries a wrong tag
    // throws instead.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PRINTACTIVITYPRINTRECORD: {
          if ("layout/print_activity_print_record_0".equals(tag)) {
            return new PrintActivityPrintRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for print_activity_print_record is invalid. Received: " + tag);
        }
        case  LAYOUT_PRINTITEMHISTORYRECORD: {
          if ("layout/print_item_history_record_0".equals(tag)) {
            return new PrintItemHistoryRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for print_item_history_record is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The switch below has no cases, so this overload returns null for every layout. The tag check
    // before it can still throw when the first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns 0 for an unknown tag, the same value used for no layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so any other id, photoDocument's 1 included, yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.landarix.basicres.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes, whose tables are filled by static initializers when each class is first
   * used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/print_activity_print_record_0", com.landarix.print.R.layout.print_activity_print_record);
      sKeys.put("layout/print_item_history_record_0", com.landarix.print.R.layout.print_item_history_record);
    }
  }
}
