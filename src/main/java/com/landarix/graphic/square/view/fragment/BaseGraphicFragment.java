/*
 * Gives fragments created from a layout id a data binding for that layout, bound to the inflated
 * view in onViewCreated.
 */
package com.landarix.graphic.square.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

/**
 * 带DataBinding 的Fragment 基类
 */
public abstract class BaseGraphicFragment<T extends ViewDataBinding> extends Fragment {

    protected T mLayoutBinding;

    public BaseGraphicFragment() {
        super();
    }

    public BaseGraphicFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mLayoutBinding is null until this line runs, so subclasses must call super.onViewCreated
        // before reading it.
        mLayoutBinding = DataBindingUtil.bind(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
