/*
 * A selection listener that rebuilds the selected tab's title in bold and an unselected tab's
 * title in normal weight, both at the size ScreenUtil.sp2px(13f) returns, truncated to int.
 */
package com.landarix.basicres.widget.tablayout;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;
import com.landarix.basiclib.util.ScreenUtil;

public class TabBoldSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getText() == null) {
            return;
        }

        // The trimmed text is written back with setText, so leading and trailing whitespace is
        // removed from the title for good; earlier spans are also lost through toString.
        String tabTitle = tab.getText().toString().trim();
        SpannableString fontSpan = new SpannableString(tabTitle);
        fontSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fontSpan.setSpan(new AbsoluteSizeSpan((int) ScreenUtil.sp2px(13f)), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tab.setText(fontSpan);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getText() == null) {
            return;
        }

        String tabTitle = tab.getText().toString().trim();
        SpannableString fontSpan = new SpannableString(tabTitle);
        // The size matches the selected state, so only the weight differs between selected and
        // unselected tabs.
        fontSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        fontSpan.setSpan(new AbsoluteSizeSpan((int) ScreenUtil.sp2px(13f)), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tab.setText(fontSpan);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
