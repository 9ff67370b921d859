/*
 * Abstract base for square tabs: a BaseGraphicFragment that must also implement
 * TabRefreshListener, so subclasses supply refreshTabData while getReplaceView defaults to null.
 */
package com.landarix.graphic.square.view.fragment;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;

/**
 * 广场Tab的抽象类
 */
public abstract class SquareTabFragment<T extends ViewDataBinding> extends BaseGraphicFragment<T> implements TabRefreshListener {
    private static final String TAG = "SquareTabFragment";


    public SquareTabFragment() {
        super();
    }

    public SquareTabFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public View getReplaceView() {
        return null;
    }
}
