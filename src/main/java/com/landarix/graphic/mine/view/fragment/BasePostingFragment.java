/*
 * Declares what a host activity calls on a posting-list fragment: refresh its data, select or
 * clear all items, delete the selection, and ask whether manager mode may be entered.
 */
package com.landarix.graphic.mine.view.fragment;

import androidx.fragment.app.Fragment;

public abstract class BasePostingFragment extends Fragment {
    private static final String TAG = "BasePostingFragment";

    /**
     * activity 刷新数据
     */
    public abstract void refreshPage();

    /**
     * 全选择
     */
    public abstract void selectAll(boolean allSelect);

    /**
     * 删除选择的数据
     */
    public abstract void deleteSelectedIssue();

    /**
     * 是否可以进入管理模式
     */
    public abstract boolean canManager();
}
