/*
 * Hosts the label editor's input board. The constructor inflates a panel layout into this
 * auto-height container, creates a BasicPanel bound to this board, and links the FuncLayout from
 * that layout back to it. Soft keyboard height changes are passed on to FuncLayout. The public
 * methods hand opening, closing and lookup of function panels to FuncLayout, and mode changes to
 * BasicPanel.
 */
package com.landarix.label.ui.editor.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.landarix.label.R;
import com.landarix.label.ui.editor.expand.panel.FuncLayout;
import com.landarix.label.ui.editor.expand.panel.Panel;
import com.landarix.label.ui.editor.expand.panel.base.BasicPanel;
import com.landarix.label.ui.editor.expand.panel.print.PrintPanel;

public class LabelInputKeyBoard extends AutoHeightLayout {

    private BasicPanel mBasicPanel;//基础的编辑功能
    private FuncLayout mFuncLayout;//功能集合布局

    public LabelInputKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView has to run before any of the delegating methods. If no inflater is returned,
        // both panel fields stay null, and the null-checked methods below then do nothing or
        // return null.
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_panel_board, this);
            mBasicPanel = new BasicPanel(context, this);
            mFuncLayout = (FuncLayout) findViewById(R.id.funcView);
            mFuncLayout.addBasicBoard(this);
        }
    }


    @Override
    protected void onSoftKeyBoardHeightChange(int height) {
        // Passes on the new keyboard height so the function area can be sized to it.
        mFuncLayout.updateHeight(height);
    }

    /**
     * 切换标签正反模式状态
     *
     * @param folderMode
     */
    public void switchMode(boolean folderMode) {
        if (mBasicPanel != null) {
            mBasicPanel.switchMode(folderMode);
        }
    }

    /**
     * 设置当前的编辑模式
     */
    public void setBasicRbState(int type) {
        if (mBasicPanel != null) {
            mBasicPanel.initBasicTopBarPanel(type);
        }
    }

    /**
     * 关闭功能仓
     */
    public void closeFuncLayout() {
        if (mFuncLayout != null) {
            mFuncLayout.closeFuncView();
        }

    }


    /**
     * 关闭功能仓，或无动画隐藏指定功能
     *
     * @param replace      为true时直接关闭功能仓
     * @param exceptFuncId 无动画隐藏时的功能id
     */
    public void closeFuncLayout(boolean replace, int exceptFuncId) {
        // When replace is true the whole function area closes. Otherwise only the panel for
        // exceptFuncId is hidden, without animation, and the area stays open.
        if (replace) {
            closeFuncLayout();
        } else {
            if (mFuncLayout != null) {
                mFuncLayout.setInVisibilityNoAnimation(exceptFuncId);
            }
        }
    }

    /**
     * 获取当前功能key
     */
    public int getCurrentFunc() {
        return mFuncLayout.getCurrentFuncKey();
    }

    /**
     * 功能类表界面显示，并切换显示状态
     */
    public void showFuncPanel(int funcType) {
        if (mFuncLayout != null) {
            // The panel is added first. It is then toggled using whether the soft keyboard is
            // currently up and the BasicPanel's input edit view.
            mFuncLayout.addFuncView(funcType);
            mFuncLayout.toggleFuncView(funcType, isSoftKeyboardPop(), mBasicPanel.getInputEditView());
        }

    }


    /**
     * 功能类表界面显示，无动画
     *
     * @param funcType
     */
    public void showFuncPanelNoAnimation(int funcType) {
        if (mFuncLayout != null) {
            // Same as showFuncPanel, but the panel is shown directly instead of through the
            // keyboard-aware toggle.
            mFuncLayout.addFuncView(funcType);
            mFuncLayout.setVisibilityNoAnimation(funcType);
        }
    }

    public Panel getPanelByKey(int funcType) {
        if (mFuncLayout != null) {
            // Returns null when the function layout was never set up.
            return mFuncLayout.getPanelByKey(funcType);
        }
        return null;
    }

    public void addFuncByKey(int funcType) {
        if (mFuncLayout != null) {
            mFuncLayout.addFuncView(funcType);
        }
    }

    public View getPanelViewByKey(int funcType) {
        if (mFuncLayout != null) {
            return mFuncLayout.getFuncViewByKey(funcType);
        }
        return null;
    }


    private void initListener() {
    }

    public PrintPanel getPrintPanelPanel() {
        if (mBasicPanel != null) {
            return mBasicPanel.getPrintPanel();
        }
        return null;
    }

    public FuncLayout getFuncLayout() {
        return mFuncLayout;
    }
}
