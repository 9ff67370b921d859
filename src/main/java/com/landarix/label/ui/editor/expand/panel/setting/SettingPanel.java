/*
 * Builds the label settings panel: a view pager with length, width and alignment pages under a tab
 * indicator, plus a close tick. create inflates the layout, wires the views and fills the page
 * lists. Each page fragment reports changes through a callback that this panel routes to the
 * LabelCustomView found via getEditorView. Double-row labels lock paging and reject width and
 * direction changes with a toast. initPanelState switches between tabbed mode and a width-only
 * mode for inputType -1, and handleClosePanel leaves that mode when the tick is pressed.
 */
package com.landarix.label.ui.editor.expand.panel.setting;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.landarix.basiclib.api.dto.label.editor.ChannelBean;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.LabelEditorManager;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.PagerPanel;
import com.landarix.label.widget.indicator.MagicIndicator;
import com.landarix.label.widget.viewpager.ScrollViewPager;
import com.landarix.print.PrinterController;

public class SettingPanel extends PagerPanel {

    /**
     * Codes put into each page's Bundle under LABEL_SETTING_FUNC_CODE.
     */
    private static final String TYPE_LABEL_LONG = "TYPE_LABEL_LONG";
    private static final String TYPE_LABEL_WIDTH = "TYPE_LABEL_WIDTH";
    private static final String TYPE_LABEL_ALIGN = "TYPE_LABEL_ALIGN";
    /**
     * True while in the width-only mode entered through initPanelState(-1). handleClosePanel
     * resets it along with the page.
     */
    private boolean isNew = false;
    /**
     * Prompt shown in place of the tab indicator while in width-only mode.
     */
    private TextView mSelectWidthView;

    public SettingPanel(Context context, LabelInputKeyBoard board) {
        super(context, board);
    }

    /**
     * Does nothing without a context. Otherwise it inflates view_editor_setting and sets up the
     * views and pages.
     */
    public void create() {
        if (context != null) {
            create(R.layout.view_editor_setting);
            initView();
        }
    }

    private void initView() {
        if (view != null) {
            mSelectWidthView = view.findViewById(R.id.selectWidthView);
            MagicIndicator indicator = view.findViewById(R.id.settingIndicatorView);
            ViewPager pager = view.findViewById(R.id.settingViewPager);
            ImageView tick = view.findViewById(R.id.settingTickView);
            setPagerView(indicator, pager, tick);
            closeFuncLayout(tick);
            initViewPager();
            initData();
        }
    }

    private void initData() {
        setAdapter();
    }

    /**
     * On a double-row label, paging is locked and the pager moves to the third page when more than
     * two fragments exist. That page is the alignment page when all three tabs are present.
     */
    private void initViewPager() {
        if (mFuncPager instanceof ScrollViewPager) {
            LabelCustomView editorView = getEditorView();
            if (editorView != null) {
                boolean isDoubleRow = editorView.isDoubleRow();
                ((ScrollViewPager) mFuncPager).setCanScroll(!isDoubleRow);
                if (isDoubleRow && mFuncFragmentList.size() > 2) {
                    mFuncPager.setCurrentItem(2);
                }
            }
        }
    }

    private void closeFuncLayout(ImageView tick) {
        if (tick != null) {
            tick.setOnClickListener(v -> handleClosePanel());
        }
    }

    /**
     * Does nothing without an editor view. Otherwise it resets the scroll lock from the double-row
     * state; in width-only mode it also returns to page 0, clears isNew and calls
     * setMin30Width(false). It then restores the indicator, hides the width prompt and asks the
     * keyboard to close its function layout.
     */
    private void handleClosePanel() {
        LabelCustomView editorView = getEditorView();
        if (editorView != null) {
            boolean isDoubleRow = editorView.isDoubleRow();
            ((ScrollViewPager) mFuncPager).setCanScroll(!isDoubleRow);
            if (isNew) {
                mFuncPager.setCurrentItem(0);
                isNew = false;
                editorView.setMin30Width(false);
            }
            mMagicIndicator.setVisibility(View.VISIBLE);
            mSelectWidthView.setVisibility(View.INVISIBLE);
            LabelInputKeyBoard board = getBoard();
            if (board != null) {
                board.closeFuncLayout();
            }
        }
    }

    public void setAdapter() {
        initSettingFuncFragmentList();
        initIndicator(manager);
    }

    /**
     * Each tab's group id picks its fragment: 1 is length, 2 is width, 3 is align. The width tab
     * is left out for M03S, M03AS, M04AS and Y04S, which shifts the page indices so that align
     * becomes page 1 instead of page 2.
     */
    private void initSettingFuncFragmentList() {
        mFuncTypeList.add(new ChannelBean("1", context.getString(R.string.length), "1"));

        if (!"M03S".equals(PrinterController.getModel())
                && !"M03AS".equals(PrinterController.getModel())
                && !"M04AS".equals(PrinterController.getModel())
                && !"Y04S".equals(PrinterController.getModel())) {
            mFuncTypeList.add(new ChannelBean("2", context.getString(R.string.width), "1"));
        }
        mFuncTypeList.add(new ChannelBean("3", context.getString(R.string.align), "1"));

        LabelCustomView editorView = getEditorView();
        // Fragments and listeners are created only when an editor view exists, even though the tab
        // entries are always added.
        if (editorView != null) {
            for (ChannelBean bean : mFuncTypeList) {
                if (bean != null) {
                    Bundle bundle;
                    String materialGroupId = bean.getMaterialGroupId();
                    if (materialGroupId != null) {
                        switch (materialGroupId) {
                            case "1":
                                LabelLengthPanelFragment lengthFragment = new LabelLengthPanelFragment();
                                bundle = new Bundle();
                                bundle.putString("LABEL_SETTING_FUNC_CODE", TYPE_LABEL_LONG);
                                mFuncFragmentList.add(lengthFragment);
                                break;

                            case "2":
                                LabelWidthPanelFragment widthFragment = new LabelWidthPanelFragment();
                                bundle = new Bundle();
                                bundle.putString("LABEL_SETTING_FUNC_CODE", TYPE_LABEL_WIDTH);
                                mFuncFragmentList.add(widthFragment);
                                break;

                            case "3":
                                LabelAlignPanelFragment alignFragment = new LabelAlignPanelFragment();
                                bundle = new Bundle();
                                bundle.putString("LABEL_SETTING_FUNC_CODE", TYPE_LABEL_ALIGN);
                                mFuncFragmentList.add(alignFragment);
                                break;
                        }
                    }
                }
            }
            initListener();
        }
    }

    /**
     * Connects each page fragment's callback to the matching handler here, by checking the
     * fragment's type rather than its position.
     */
    private void initListener() {
        for (int i = 0; i < mFuncFragmentList.size(); i++) {
            Fragment fragment = mFuncFragmentList.get(i);
            if (fragment instanceof LabelLengthPanelFragment) {
                ((LabelLengthPanelFragment) fragment).setOnLabelLengthChangeListener(this::changeLabelLength);
            }
            if (fragment instanceof LabelWidthPanelFragment) {
                ((LabelWidthPanelFragment) fragment).setOnLabelHeightListener(this::switchLabelHeight);
            }
            if (fragment instanceof LabelAlignPanelFragment) {
                LabelAlignPanelFragment labelAlignPanelFragment = (LabelAlignPanelFragment) fragment;
                labelAlignPanelFragment.setAlignStyleSelectedListener(this::changeLabelAlign);
                labelAlignPanelFragment.setOnLabelDirectionListener(this::changeLabelDirection);
            }
        }
    }

    /**
     * inputType -1 hides the indicator, shows the width prompt, locks paging and opens page 1,
     * which is the width page when that tab exists. Any other value restores tabbed mode on page 0
     * but leaves the scroll lock unchanged.
     */
    public void initPanelState(int inputType) {
        if (inputType == -1) {
            isNew = true;
            mMagicIndicator.setVisibility(View.INVISIBLE);
            mSelectWidthView.setVisibility(View.VISIBLE);
            ((ScrollViewPager) mFuncPager).setCanScroll(false);
            mFuncPager.setCurrentItem(1);
        } else {
            isNew = false;
            mMagicIndicator.setVisibility(View.VISIBLE);
            mSelectWidthView.setVisibility(View.INVISIBLE);
            mFuncPager.setCurrentItem(0);
        }
    }

    private void changeLabelLength(int labelLength) {
        LabelCustomView editorView = getEditorView();
        if (editorView != null) {
            editorView.setFixLabelLength(labelLength);
        }
    }

    /**
     * Applies a width picked in LabelWidthPanelFragment as the label height through setLabelSpec,
     * then updates the keyboard's basic radio state and the zoom. The cut-off is 6: a value of 6
     * gives state 14, and 9 gives 15.
     */
    private void switchLabelHeight(int labelHeight) {
        LabelCustomView editorView = getEditorView();
        if (editorView != null) {
            if (!editorView.isDoubleRow()) {
                editorView.setLabelSpec(false, labelHeight);
                LabelInputKeyBoard inputKeyBoard = getBoard();
                if (inputKeyBoard != null) {
                    inputKeyBoard.setBasicRbState(labelHeight <= 6 ? 14 : 15);
                }
                setZoomScale();
            } else {
                ToastUtil.toastCenter(R.string.no_support_function);
            }
        }
    }

    private void setZoomScale() {
        if (context instanceof LabelEditorActivity) {
            LabelEditorManager editorManager = ((LabelEditorActivity) context).getEditorManager();
            if (editorManager != null) {
                LabelCustomView editorView = getEditorView();
                if (editorView != null) {
                    // applyDimension converts 1 mm to pixels for this display, and flooring keeps
                    // whole pixels per millimetre, which are then divided by the editor's dot
                    // count. For example, 15.7 px per mm floors to 15, and with a dot count of 8
                    // the zoom becomes 1.875.
                    float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, context.getResources().getDisplayMetrics());
                    float dot = (float) Math.floor(value);
                    editorManager.setZoom(dot / editorView.getDotNum());
                }
            }
        }
    }

    private void changeLabelAlign(String align) {
        LabelCustomView editorView = getEditorView();
        if (editorView != null) {
            editorView.setAlign(align);
        }
    }

    /**
     * Direction 0 means horizontal and 1 means vertical; any other value only clears the
     * minimum-width flag. Double-row labels get the unsupported-function toast instead.
     */
    private void changeLabelDirection(int direction) {
        LabelCustomView editorView = getEditorView();
        if (editorView != null) {
            if (!editorView.isDoubleRow()) {
                LabelAdapterHelper labelAdapterHelper = editorView.getAdapterHelper();
                if (labelAdapterHelper != null) {
                    // The minimum-width flag is cleared before any switch, even when the direction
                    // does not change.
                    editorView.setLabelMinmunWidth(false);
                    switch (direction) {
                        case 0:
                            // The helper is called only when the direction actually changes,
                            // compared case-insensitively.
                            if (!(editorView.getDirection().equalsIgnoreCase("horizontal"))) {
                                labelAdapterHelper.changeLabelDirection("horizontal");
                            }
                            break;

                        case 1:
                            if (!(editorView.getDirection().equalsIgnoreCase("vertical"))) {
                                labelAdapterHelper.changeLabelDirection("vertical");
                            }
                            break;
                    }
                }
            } else {
                ToastUtil.toastCenter(R.string.no_support_function);
            }
        }
    }
}
