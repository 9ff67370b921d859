/*
 * Drives the label editor's bottom keyboard area. At construction it looks up the bar views inside
 * the board, sizes the setting layout and wires the Print, History and Save buttons. switchMode
 * must run in bar mode before initBasicTopBarPanel, because the radio buttons are looked up only
 * on that branch; until then switchNavigationEnable returns early and addNavigationListener does
 * nothing. A tab tap opens a function view by panel key 1 to 4 through the board's FuncLayout.
 * Print either shows a lazily built PrintPanel or opens the printer list when no printer is
 * connected.
 */
package com.landarix.label.ui.editor.expand.panel.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.label.R;
import com.landarix.label.ui.editor.LabelEditorActivity;
import com.landarix.label.ui.editor.content.LabelEditorManager;
import com.landarix.label.ui.editor.content.single.LabelAdapterHelper;
import com.landarix.label.ui.editor.content.single.LabelCustomView;
import com.landarix.label.ui.editor.content.twice.LabelModelView;
import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.FuncLayout;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.ui.editor.expand.panel.fold.FoldPanel;
import com.landarix.label.ui.editor.expand.panel.icon.StickerPanel;
import com.landarix.label.ui.editor.expand.panel.print.PrintPanel;
import com.landarix.label.ui.editor.expand.panel.text.TextPanel;
import com.landarix.label.ui.history.BoxActivity;
import com.landarix.label.ui.history.event.LabelHistoryEvent;
import com.landarix.label.utils.PermissionsUtil;
import com.landarix.label.utils.PrinterListActivityStarter;
import com.landarix.label.utils.RxBus;
import com.landarix.printkit.QuinApi;

/**
 * Basic panel: controls mode switch, the navigation bar (frame, text, icon, settings) and the button bar.
 */
public class BasicPanel extends Panel {
    /**
     * Starts at 256dp in pixels and is set to the same value again inside the posted block of
     * initBasicPanelParams, so getBasicPanelHeight gives that height before and after layout.
     */
    private int mBasicPanelHeight = ScreenUtil.dp2px(256);
    private ConstraintLayout mBottomFlexLayout;
    private ViewStub mFoldContainer;
    private FoldPanel mFoldPanel;
    private ViewStub mTopBarContainer;
    private RadioGroup mRgNavigation;
    private RadioButton mRbFrame;
    private RadioButton mRbText;
    private RadioButton mRbIcon;
    private RadioButton mRbSetting;
    private PrintPanel printPanel;
    private EditText mInputEditView;
    /**
     * Debounce flag set on a tab tap and cleared 800 ms later; any checked-change event while it
     * is true is ignored.
     */
    private boolean isOpenFuncPaneling;

    public BasicPanel(Context context, LabelInputKeyBoard board) {
        super(context, board);
        initView();
    }

    /**
     * When board is null nothing is looked up or wired, so every view field stays null.
     */
    private void initView() {
        if (this.board != null) {
            mBottomFlexLayout = board.findViewById(R.id.bottomFlexLayout);
            mFoldContainer = board.findViewById(R.id.viewStub_fold);
            mTopBarContainer = board.findViewById(R.id.viewStub_topBar);
            mInputEditView = board.findViewById(R.id.editView);
            initBasicPanelParams();
            addButtonBarListener();
        }
    }

    /**
     * Switch toolbar style: folding label or bar label.
     */
    public void switchMode(boolean isFoldLabel) {
        // Fold mode makes the fold stub visible and builds the FoldPanel only once, reusing it on
        // later calls. Bar mode makes the top-bar stub visible first; a ViewStub inflates its
        // layout when it becomes visible, so the navigation group and its buttons can only be
        // found after that.
        if (isFoldLabel) {
            mFoldContainer.setVisibility(View.VISIBLE);
            if (mFoldPanel == null) {
                mFoldPanel = new FoldPanel(context, board);
            }
        } else {
            mTopBarContainer.setVisibility(View.VISIBLE);
            mRgNavigation = board.findViewById(R.id.rg_navigation);
            mRbFrame = board.findViewById(R.id.rb_frame);
            mRbText = board.findViewById(R.id.rb_text);
            mRbIcon = board.findViewById(R.id.rb_icon);
            mRbSetting = board.findViewById(R.id.rb_setting);
        }
    }

    /**
     * Top toolbar
     */
    public void initBasicTopBarPanel(int tabFlag) {
        // Tab enable states are set before the listener is attached; both rely on the views that
        // switchMode found.
        switchNavigationEnable(tabFlag);
        addNavigationListener();
    }

    /**
     * Sets the setting layout height and the bottom bar layout.
     */
    private void initBasicPanelParams() {
        // The height is computed now, but the layout changes are posted so they run on the view's
        // message queue after the current layout work. The bottom bar gets one sixth of the panel
        // height and a 10dp bottom margin. For example, if 256dp is 768px, the bar is 128px tall.
        // The cast requires the bottom bar's parent to be a RelativeLayout.
        int heightPx = ScreenUtil.dp2px(256);
        View view = board.findViewById(R.id.labelSettingLayout);
        view.post(() -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = heightPx;
            mBasicPanelHeight = heightPx;
            view.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomFlexLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(10));
            layoutParams.height = heightPx / 6;
            mBottomFlexLayout.setLayoutParams(layoutParams);
        });
    }

    /**
     * Enables or disables navigation tabs by bit flags.
     */
    private void switchNavigationEnable(int tabFlag) {
        // Returns without change if switchMode has not yet found the bar buttons.
        if (mRbFrame == null || mRbText == null || mRbIcon == null || mRbSetting == null) {
            return;
        }
        // Each tab owns one bit: 1 frame, 2 text, 4 icon, 8 setting. For example, tabFlag 5
        // (binary 0101) enables frame and icon and disables text and setting; 15 enables all four,
        // and 0 disables all.
        setRbStyle(mRbFrame, (tabFlag & 1) == 1);
        setRbStyle(mRbText, (tabFlag & 2) == 2);
        setRbStyle(mRbIcon, (tabFlag & 4) == 4);
        setRbStyle(mRbSetting, (tabFlag & 8) == 8);
    }

    private void setRbStyle(RadioButton radioButton, boolean isEnable) {
        // A disabled tab gets gray text and half alpha and no longer takes taps; an enabled tab
        // gets black text and full alpha.
        radioButton.setTextColor(isEnable ? ContextCompat.getColor(context, android.R.color.black) : ContextCompat.getColor(context, R.color.shallowGray));
        radioButton.setAlpha(isEnable ? 1 : 0.5f);
        radioButton.setEnabled(isEnable);
    }

    /**
     * Add listener to the navigation bar
     */
    private void addNavigationListener() {
        if (mRgNavigation != null) {
            mRgNavigation.setOnCheckedChangeListener((group, checkedId) -> {
                if (isOpenFuncPaneling) {
                    return;
                }
                isOpenFuncPaneling = true;
                // Each tab opens the function view for its panel key (frame 1, text 2, icon 3,
                // setting 4); text and icon also tell their panel it is opening. Each button is
                // then unchecked so no tab stays selected, and because the flag is already true,
                // any listener call this triggers returns at once.
                if (checkedId == R.id.rb_frame) {
                    addFuncView(1);
                    mRbFrame.setChecked(false);
                } else if (checkedId == R.id.rb_text) {
                    addFuncView(2);
                    openTextPanel();
                    mRbText.setChecked(false);
                } else if (checkedId == R.id.rb_icon) {
                    addFuncView(3);
                    if (board != null) {
                        Panel panel = board.getPanelByKey(3);
                        if (panel instanceof StickerPanel) {
                            StickerPanel stickerPanel = (StickerPanel) panel;
                            stickerPanel.handleStickerPanelOpen();
                        }
                    }
                    mRbIcon.setChecked(false);
                } else if (checkedId == R.id.rb_setting) {
                    addFuncView(4);
                    mRbSetting.setChecked(false);
                }
                // Debounce: ignore further taps for a short while
                new Handler().postDelayed(() -> isOpenFuncPaneling = false, 800);
            });
        }
    }

    /**
     * Open text input panel
     */
    private void openTextPanel() {
        // Tells the text panel it is opening, then clears the label's minimum-width setting and
        // sets the needSaved flag on both the single-row helper and the double-row model view,
        // whichever exist.
        if (board != null) {
            Panel panel = board.getPanelByKey(2);
            if (panel instanceof TextPanel) {
                TextPanel textPanel = (TextPanel) panel;
                textPanel.handleTextPanelOpen();
            }
            // Reset the minimum width and mark the label as needing save
            LabelCustomView labelCustomView = getEditorView();
            if (labelCustomView != null) {
                LabelAdapterHelper labelAdapterHelper = labelCustomView.getAdapterHelper();
                if (labelAdapterHelper != null) {
                    labelCustomView.setLabelMinmunWidth(false);
                    labelAdapterHelper.setNeedSaved(true);
                }
                LabelModelView labelModelView = labelCustomView.getLabelModelView();
                if (labelModelView != null) {
                    labelModelView.setNeedSaved(true);
                }
            }
        }
    }

    /**
     * Add listener to button bar: Print, Save, History
     */
    private void addButtonBarListener() {
        // Each lookup assumes the board layout contains these three views.
        if (board != null) {
            View printView = board.findViewById(R.id.printView);
            View historyView = board.findViewById(R.id.historyView);
            View saveView = board.findViewById(R.id.saveView);

            printView.setOnClickListener(v -> {
                // With a connected printer the print panel opens. Otherwise the printer list
                // opens, but only when the context is LabelEditorActivity; any other context does
                // nothing.
                if (QuinApi.getPrinter() != null && QuinApi.getPrinter().isConnected()) {
                    showPrintPanel();
                } else if (context instanceof LabelEditorActivity) {
                    PrinterListActivityStarter.startFromLabelEditorActivity((Activity) context);
                }
            });
            historyView.setOnClickListener(v -> {
                Intent intent = new Intent(context, BoxActivity.class);
                context.startActivity(intent);
            });
            saveView.setOnClickListener(v -> {
                // Saving needs write-storage permission. When it is granted, the template is saved
                // and a LabelHistoryEvent is posted. When it is missing, permission is only
                // requested, and the save is not retried here.
                if (PermissionsUtil.checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    saveTemplate();
                    RxBus.getInstance().postSticky(new LabelHistoryEvent(true, false));
                } else {
                    // request permissions
                    if (context instanceof LabelEditorActivity) {
                        PermissionsUtil.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
            });
        }
    }

    /**
     * Method：Save template
     */
    private void saveTemplate() {
        // Saving is delegated to the editor manager and does nothing if the context is not
        // LabelEditorActivity or the manager is null.
        if (context instanceof LabelEditorActivity) {
            LabelEditorActivity activity = (LabelEditorActivity) context;
            LabelEditorManager manager = activity.getEditorManager();
            if (manager != null) {
                manager.saveTemplate();
            }
        }
    }

    /**
     * Popup keyboard panel (Text panel; Icon panel)
     *
     * @param key PanelTag
     */
    public void addFuncView(int key) {
        // Adds the view for the key and then toggles it, passing whether the soft keyboard is up
        // and the input EditText; with no board or layout the call does nothing.
        FuncLayout layout = getFuncLayout();
        if (board != null && layout != null) {
            layout.addFuncView(key);
            layout.toggleFuncView(key, board.isSoftKeyboardPop(), mInputEditView);
        }
    }

    /**
     * Method：Print.
     */
    private void showPrintPanel() {
        // The print panel is built and created only on first use; later calls only show it.
        if (printPanel == null) {
            printPanel = new PrintPanel(context, board);
            printPanel.create();
        }
        printPanel.show();
    }

    /**
     * Uses the same lazy creation as showPrintPanel but does not show the panel, so both methods
     * share a single PrintPanel instance.
     */
    public PrintPanel getPrintPanel() {
        if (printPanel == null) {
            printPanel = new PrintPanel(context, board);
            printPanel.create();
        }
        return printPanel;
    }

    public int getBasicPanelHeight() {
        return mBasicPanelHeight;
    }

    public EditText getInputEditView() {
        return mInputEditView;
    }
}
