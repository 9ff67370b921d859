/*
 * Edits one text element from a panel with four tabs. Opening the panel pairs a four-page
 * ViewPager2 with a TabLayout, turns on the element's EditText and shows the soft keyboard. Tab 0
 * is for typing. Tapping a tab while the keyboard is open sets mIsSwitchPanel, locks the panel's
 * height and hides the keyboard. The keyboard's hide callback then shows the chosen page instead
 * of closing the panel. setElement must run before onOpen, and onOpen must run before onClose,
 * because both use the element and the keyboard manager.
 */
package com.landarix.editor.note.expand.text;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.landarix.basiclib.manager.KeyboardManager;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;
import com.landarix.editor.note.element.Element;
import com.landarix.editor.note.element.NoteLayout;
import com.landarix.editor.note.element.TextElement;
import com.landarix.editor.note.expand.ExpandLayout;
import com.landarix.editor.note.expand.Panel;
import com.landarix.editor.note.expand.text.sub.SubAdapter;

public class TextPanel extends Panel {

    private KeyboardManager mKeyboardManager;
    private NoteLayout mNote;
    private SubAdapter mSubAdapter;
    private ViewPager2 mVpContent;
    private TabLayout mTlTitle;
    private TextElement mElementText;
    private ExpandLayout mExpandLayout;
    private boolean mIsSwitchPanel;

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;
    private String[] mTitles;
    private boolean mIsLockHeight;

    public TextPanel(Context context) {
        super(context);
        // The starting height; lockHeight raises PANEL_HEIGHT and onClose resets it to this same
        // 42dp.
        PANEL_HEIGHT = ScreenUtil.dp2px(42);
        // Tab titles are looked up by pager position, so this array needs at least as many entries
        // as SubAdapter has pages (four).
        mTitles = context.getResources().getStringArray(R.array.text_property);
    }

    @Override
    public int getLayoutID() {
        return R.layout.note_include_text;
    }

    @Override
    public void onOpen(ExpandLayout expandLayout) {
        mExpandLayout = expandLayout;
        mVpContent = expandLayout.findViewById(R.id.vp_content);
        // The adapter takes whatever element setElement stored before opening.
        mSubAdapter = new SubAdapter(mContext, mElementText);
        mVpContent.setAdapter(mSubAdapter);
        mTlTitle = expandLayout.findViewById(R.id.tl_title);
        // With autoRefresh true, the tabs are rebuilt whenever the adapter's data changes, and tab
        // count follows the adapter's item count.
        new TabLayoutMediator(mTlTitle, mVpContent, true, (tab, position) -> {
            tab.setText(mTitles[position]);
        }).attach();
        mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap while typing means a page switch: showExpand hides the keyboard, and
                // selectRealPage lines the pager up with the tab now, then again in onHide.
                if (mKeyboardManager.isKeyboardOpen()) {
                    // 点击之后键盘还没有收起，先收起键盘再说
                    showExpand();
                    selectRealPage();
                } else if (tab.getPosition() == 0) {
                    // 没有显示键盘时，点击调出键盘
                    mElementText.getEditText().setEnabled(true);
                    mElementText.setEditSelectionEnd();
                    mKeyboardManager.showKeyboard(mElementText.getEditText());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        // The listener is added after attach(), and mKeyboardManager is created further down in
        // this method, before any user tap can reach the listener.
        mTlTitle.addOnTabSelectedListener(mOnTabSelectedListener);
        // Confirm drops the note's selection, if a content view was set, then closes the panel.
        expandLayout.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            if (mNote != null) {
                mNote.clearSelected();
            }
            expandLayout.close();
        });
        // Editing is enabled and the cursor put at the end before the keyboard is shown below.
        mElementText.getEditText().setEnabled(true);
        mElementText.setEditSelectionEnd();
        // mContext must be an Activity, or this cast throws.
        mKeyboardManager = new KeyboardManager((Activity) mContext);
        mKeyboardManager.setKeyboardListener(new KeyboardManager.KeyboardListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                // Editing is turned off on every hide; tab 0 or a new onOpen turns it back on.
                mElementText.getEditText().setEnabled(false);
                // The flag tells a hide caused by a tab switch from a user dismissing the
                // keyboard; clearing it makes the next plain hide close the panel.
                if (mIsSwitchPanel) {
                    mIsSwitchPanel = false;
                    selectRealPage();
                } else {
                    // 键盘收起且不是切换面板时，关闭扩展布局
                    expandLayout.close();
                }
            }
        });
        mKeyboardManager.showKeyboard(mElementText.getEditText());
    }

    /**
     * The pager can lag behind the selected tab while the keyboard hides. Posting runs the jump
     * after the current layout pass, with no animation. Example: tab 2 is selected while the pager
     * is still on page 0, so the post jumps straight to page 2.
     */
    private void selectRealPage() {
        if (mVpContent.getCurrentItem() != mTlTitle.getSelectedTabPosition()) {
            mVpContent.post(() -> {
                mVpContent.setCurrentItem(mTlTitle.getSelectedTabPosition(), false);
            });
        }
    }

    @Override
    public void onSwitch(ExpandLayout expandLayout) {
        // Views are cleared and the bottom anchor restored so the next panel starts from the
        // normal layout.
        expandLayout.removeAllViews();
        unLockHeight();
    }

    @Override
    public void onClose(ExpandLayout expandLayout) {
        unLockHeight();
        mElementText.getEditText().clearFocus();
        mElementText.getEditText().setEnabled(false);
        // While the keyboard is up, the layout is hidden and emptied directly rather than through
        // super.onClose.
        if (mKeyboardManager.isKeyboardOpen()) {
            expandLayout.setVisibility(View.GONE);
            KeyboardManager.hideKeyboard(mElementText.getEditText());
            expandLayout.removeAllViews();
        } else {
            super.onClose(expandLayout);
        }
        // With the listener removed and the manager dropped, onOpen must run again before any tab
        // tap or another close.
        mTlTitle.removeOnTabSelectedListener(mOnTabSelectedListener);
        mKeyboardManager = null;
        PANEL_HEIGHT = ScreenUtil.dp2px(42);
    }

    @Override
    public void setElement(Element element) {
        mElementText = (TextElement) element;
        // Before onOpen there is no adapter, so only the field is set. After it, only the visible
        // page is rebound, and the other pages pick up the element on their next bind.
        if (mSubAdapter != null && element instanceof TextElement) {
            mSubAdapter.setElement(mElementText);
            mSubAdapter.notifyItemChanged(mVpContent.getCurrentItem());
        }
    }

    /**
     * 锁定扩展布局高度（当前高度加上键盘高度）
     */
    private void lockHeight() {
        mIsLockHeight = true;
        // The layout is moved from the parent's bottom to its top, at its current top offset, with
        // -1 clearing the bottom constraint. Its height then stays fixed when the keyboard leaves.
        // Example: a measured height of 300px and a keyboard of 800px give PANEL_HEIGHT and
        // params.height of 1100.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mExpandLayout.getLayoutParams();
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topMargin = mExpandLayout.getTop();
        params.bottomToBottom = -1;
        PANEL_HEIGHT = mExpandLayout.getMeasuredHeight() + mKeyboardManager.getKeyboardHeight();
        params.height = PANEL_HEIGHT;
    }

    private void unLockHeight() {
        // Restores the bottom anchor; params.height and PANEL_HEIGHT stay as they are, and only
        // onClose resets PANEL_HEIGHT.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mExpandLayout.getLayoutParams();
        params.topToTop = -1;
        params.topMargin = 0;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        mIsLockHeight = false;
    }

    @Override
    public void setContentView(View view) {
        // The content view must be a NoteLayout, or this cast throws.
        mNote = (NoteLayout) view;
    }

    private void showExpand() {
        // The flag is set before hiding so that onHide takes the page-switch path. The lock is
        // applied once until unLockHeight clears mIsLockHeight.
        mIsSwitchPanel = true;
        if (!mIsLockHeight) {
            lockHeight();
            mVpContent.setVisibility(View.VISIBLE);
        }
        KeyboardManager.hideKeyboard(mElementText.getEditText());
    }
}
