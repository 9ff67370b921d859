/*
 * Sticker panel that, on each open, looks up its views and requests the sticker group list. On
 * success it hides the error text, fills the ViewPager2 with one StickerPageAdapter page per
 * group, and links the TabLayout to it with tab titles from group names. A tapped sticker is added
 * to the NoteLayout given through setContentView. On failure only the network error text is shown.
 */
package com.landarix.editor.note.expand.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;
import com.landarix.editor.api.dto.Sticker;
import com.landarix.editor.api.dto.StickerGroup;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.expand.ExpandLayout;
import com.landarix.editor.note.expand.Panel;

import java.util.List;

/**
 * @desc: 贴纸拓展面板
 */
public class StickerPanel extends Panel {

    private TabLayout mTlSticker;
    private ViewPager2 mVpContent;
    private TextView mTvNetworkError;

    /**
     * The editor that receives picked stickers; it must be set through setContentView before a
     * sticker is tapped.
     */
    private NoteLayout mEdiotr;

    public StickerPanel(Context context) {
        super(context);
        // Fixed height of 317dp for this panel.
        PANEL_HEIGHT = ScreenUtil.dp2px(317);
    }

    @Override
    public void onOpen(ExpandLayout layout) {
        super.onOpen(layout);
        initView(layout);
        initData(layout);
    }

    @Override
    public int getLayoutID() {
        return R.layout.note_include_sticker;
    }

    /**
     * Stickers do not depend on a selected element, so nothing is stored.
     */
    @Override
    public void setElement(Element element) {

    }

    @Override
    public void setContentView(View contentView) {
        // The cast requires the content view to be a NoteLayout.
        mEdiotr = (NoteLayout) contentView;
    }

    private void initView(ExpandLayout layout) {
        mTlSticker = layout.findViewById(R.id.tl_sticker);
        mVpContent = layout.findViewById(R.id.vp_content);
        mTvNetworkError = layout.findViewById(R.id.tv_network_error);
    }

    private void initData(ExpandLayout expandLayout) {
        // The group list is requested anew on every open.
        expandLayout.getApi().getStickerGroup(new ApiCallback<List<StickerGroup>>() {

            @Override
            public void onSuccess(List<StickerGroup> result) {
                mTvNetworkError.setVisibility(View.GONE);
                StickerPageAdapter adapter = new StickerPageAdapter(expandLayout.getApi(), result) {
                    @Override
                    public void onItemClick(Sticker sticker) {
                        // Adds the sticker by its id and image URL.
                        mEdiotr.addSticker(sticker.id, sticker.url);
                    }
                };
                mVpContent.setAdapter(adapter);

                // 点击Tab切换字体
                mTlSticker.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (tab != null && tab.getText() != null) {
                            String title = tab.getText().toString().trim();
                            SpannableString s = new SpannableString(title);
                            s.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            tab.setText(s);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab != null && tab.getText() != null) {
                            String title = tab.getText().toString().trim();
                            SpannableString s = new SpannableString(title);
                            s.setSpan(new StyleSpan(Typeface.NORMAL), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            tab.setText(s);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

                // attach must follow setAdapter, because TabLayoutMediator throws if the
                // ViewPager2 has no adapter. Tab i takes the name of result.get(i), and
                // autoRefresh true keeps the tabs in step with adapter changes.
                new TabLayoutMediator(mTlSticker, mVpContent, true, (tab, position) -> {
                    tab.setText(result.get(position).name);
                }).attach();
            }

            @Override
            public void onException(Throwable cause) {
                // On failure the pager and tabs are left unchanged and only the error text
                // appears.
                mTvNetworkError.setVisibility(View.VISIBLE);
            }
        });
    }
}
