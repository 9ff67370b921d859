/*
 * Restyles tab titles on selection: the selected tab's text is rebuilt as a bold span at one pixel
 * size, and an unselected tab's text as a non-bold span at another size. Both sizes are read from
 * XML attributes in init, which every constructor calls and which also registers the selection
 * listener. changeTabTextSize does the rebuilding, and resetSelectedTabTextBold reapplies bold to
 * the current tab when a caller asks.
 */
package com.landarix.basicres.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.landarix.basicres.R;

public class SelectedBoldTabLayout extends ScrollListenerTabLayout {

    /**
     * Pixel sizes from XML; 0 when the attribute is missing or no AttributeSet was given, which
     * turns off resizing for that state.
     */
    public int mTabTextSize;
    public int mSelectedTextSize;

    public SelectedBoldTabLayout(Context context) {
        super(context);
        init(null);
    }

    public SelectedBoldTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SelectedBoldTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.SelectedBoldTabLayout);

            mTabTextSize = attr.getDimensionPixelSize(R.styleable.SelectedBoldTabLayout_sbtl_tab_text_size, 0);
            mSelectedTextSize = attr.getDimensionPixelSize(R.styleable.SelectedBoldTabLayout_sbtl_selected_text_size, 0);

            attr.recycle();
        }

        // Text is rewritten only when the matching size is positive, so with mTabTextSize 0 an
        // unselected tab keeps the bold span it got when it was selected.
        this.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull Tab tab) {
                TextView tabView = (TextView) tab.view.getChildAt(1);
                if (mSelectedTextSize > 0) {
                    changeTabTextSize(tab, mSelectedTextSize, true);
                }
            }

            @Override
            public void onTabUnselected(@NonNull Tab tab) {
                if (tab.view == null) {
                    return;
                }

                TextView tabView = (TextView) tab.view.getChildAt(1);
                if (mTabTextSize > 0) {
                    changeTabTextSize(tab, mTabTextSize, false);
                }
            }

            @Override
            public void onTabReselected(@NonNull Tab tab) {
            }
        });
    }

    /**
     * 改变Tab文字大小和风格
     */
    protected void changeTabTextSize(Tab tab, int textSize, boolean isBold) {
        // Existing spans are lost because the title is flattened with toString. The spans cover
        // the whole title: "News" with size 48 gets AbsoluteSizeSpan(48) over 0..4, in pixels
        // because no dip flag is passed.
        if (tab.getText() == null) {
            return;
        }

        String tabTitle = tab.getText().toString();
        SpannableString fontSpan = new SpannableString(tabTitle);
        fontSpan.setSpan(new AbsoluteSizeSpan(textSize), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (isBold) {
            fontSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tab.setText(fontSpan);
    }

    /**
     * Applies mTabTextSize, the unselected size, together with bold to the current tab. Any
     * exception, such as one caused by no tab being selected, is printed and not rethrown.
     */
    public void resetSelectedTabTextBold() {
        try {
            Tab selectedTab = getTabAt(getSelectedTabPosition());
            if (selectedTab.getText() == null) {
                return;
            }

            String tabTitle = selectedTab.getText().toString();
            SpannableString fontSpan = new SpannableString(tabTitle);
            fontSpan.setSpan(new AbsoluteSizeSpan(mTabTextSize), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            fontSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, tabTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            selectedTab.setText(fontSpan);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
