// Stand-in for the Matisse image picker's entry class (com.zhihu.matisse, not served): only the two
// readers of a picker result that the app calls. The path list uses the key the app's own album
// screen returns its selection under, so that result can be read through it as well.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "selectedList";
    public static final String EXTRA_RESULT_SELECTION_ITEM = "extra_result_selection_item";

    private Matisse() {
    }

    /** The picked file paths; empty when the result has none. */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths != null ? paths : new ArrayList<>();
    }

    /** The picked media items; empty when the result has none. */
    public static List<Item> obtainItemResult(Intent data) {
        ArrayList<Item> items = data == null ? null : data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION_ITEM);
        return items != null ? items : new ArrayList<>();
    }
}
