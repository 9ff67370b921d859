/*
 * Contract a square tab offers its host: refresh its data on demand and supply a replacement view.
 */
package com.landarix.graphic.square.view.fragment;

import android.view.View;

public interface TabRefreshListener {

    /**
     * 刷新Tab对应的数据
     */
    void refreshTabData();

    /**
     * 获取替代布局
     */
    View getReplaceView();
}
