/*
 * Page whose view is inflated, without a parent, from the layout resource given to the
 * constructor.
 */
package com.landarix.yxslib.statepage;

import android.content.Context;
import android.view.View;

public class SimplePage extends Page {
    private int mLayoutResId;

    public SimplePage(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    @Override
    public View createView(Context context) {
        return View.inflate(context, mLayoutResId, null);
    }
}
