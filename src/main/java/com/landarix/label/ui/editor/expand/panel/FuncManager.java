/*
 * Maps the FUNC_TYPE constants to panels, building each panel on its first request with the shared
 * context and board and calling its create method once. getViewByFunType returns that panel's view
 * and getPanelByFunType the panel itself, and keys outside the four constants yield null. Because
 * the board is passed at construction, setBoard must be called before any panel is first
 * requested. A later setBoard call does not reach panels already built.
 */
package com.landarix.label.ui.editor.expand.panel;

import android.content.Context;
import android.view.View;

import androidx.annotation.IntDef;

import com.landarix.label.ui.editor.expand.LabelInputKeyBoard;
import com.landarix.label.ui.editor.expand.panel.frame.FramePanel;
import com.landarix.label.ui.editor.expand.panel.icon.StickerPanel;
import com.landarix.label.ui.editor.expand.panel.print.PrintPanel;
import com.landarix.label.ui.editor.expand.panel.setting.SettingPanel;
import com.landarix.label.ui.editor.expand.panel.text.TextPanel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * panel管理类
 */
public class FuncManager {

    public static final int FUNC_TYPE_FRAME = 1;
    public static final int FUNC_TYPE_TEXT = 2;//文字菜单
    public static final int FUNC_TYPE_STICKER = 3;
    public static final int FUNC_TYPE_SETTING = 4;

    /**
     * Lets lint restrict the int parameters below to the four type constants; source retention
     * keeps the annotation out of the class file.
     */
    @IntDef({FUNC_TYPE_FRAME, FUNC_TYPE_TEXT, FUNC_TYPE_STICKER, FUNC_TYPE_SETTING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunType {
    }

    private FramePanel mFramePanel;
    private StickerPanel mStickerPanel;
    private SettingPanel mSettingPanel;
    private TextPanel mTextPanel;
    private PrintPanel mPrintPanel;

    private Context mContext;

    private LabelInputKeyBoard mBoard;


    public FuncManager(Context context) {
        mContext = context;
    }

    public void setBoard(LabelInputKeyBoard board) {
        mBoard = board;
    }

    /**
     * Each case goes through a lazy getter, so asking for a view also builds its panel; the view
     * returned is whatever that panel's create produced.
     */
    public View getViewByFunType(@FunType int funType) {
        switch (funType) {
            case FUNC_TYPE_FRAME:
                return getFramePanel().getView();
            case FUNC_TYPE_TEXT:
                return getTextPanel().getView();
            case FUNC_TYPE_STICKER:
                return getStickerPanel().getView();
            case FUNC_TYPE_SETTING:
                return getSettingPanel().getView();
            default:
                return null;
        }
    }

    /**
     * Uses the same mapping as getViewByFunType but returns the panel, so callers can reach its
     * methods.
     */
    public Panel getPanelByFunType(@FunType int funType) {
        switch (funType) {
            case FUNC_TYPE_FRAME:
                return getFramePanel();
            case FUNC_TYPE_TEXT:
                return getTextPanel();
            case FUNC_TYPE_STICKER:
                return getStickerPanel();
            case FUNC_TYPE_SETTING:
                return getSettingPanel();
            default:
                return null;
        }
    }

    private FramePanel getFramePanel() {
        // Built and created once; later calls reuse the instance and its view, which matches
        // FuncLayout adding each key's view only once.
        if (mFramePanel == null) {
            mFramePanel = new FramePanel(mContext, mBoard);
            mFramePanel.create();
        }
        return mFramePanel;
    }

    private StickerPanel getStickerPanel() {
        if (mStickerPanel == null) {
            mStickerPanel = new StickerPanel(mContext, mBoard);
            mStickerPanel.create();
        }
        return mStickerPanel;
    }

    private SettingPanel getSettingPanel() {
        if (mSettingPanel == null) {
            mSettingPanel = new SettingPanel(mContext, mBoard);
            mSettingPanel.create();
        }
        return mSettingPanel;
    }

    private TextPanel getTextPanel() {
        if (mTextPanel == null) {
            mTextPanel = new TextPanel(mContext, mBoard);
            mTextPanel.create();
        }
        return mTextPanel;
    }


}
