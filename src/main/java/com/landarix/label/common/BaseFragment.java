/*
 * Gives subclasses one reusable content view and callbacks for first visibility and visibility
 * changes. onCreateView inflates the layout from provideContentViewId once and later hands back
 * the same cached view. onViewCreated runs initView, initData and initListener in that order. If
 * the visibility hint is already true at that point, it also fires onFragmentFirstVisible (which
 * calls loadData) and onFragmentVisibleChange. setUserVisibleHint does the same when the hint
 * changes later, and both paths share isFirstEnter and isFragmentVisible, so loadData runs once
 * until onDestroy resets the flags.
 */
package com.landarix.label.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 介    绍：自定义fragment
 */
public abstract class BaseFragment extends Fragment {
    //记录是否第一次进入，如果是第一次进入需要加载数据，不是不需要加载
    private boolean isFirstEnter = true;
    //记录是否重用View，合适的时候可以替换掉，提升体验
    private boolean isReuseView = true;
    //记录fragment是否可见
    private boolean isFragmentVisible;
    //记录fragment的总view,方便多次使用
    protected View rootView;

    protected Activity mActivity;

    protected Context context;

    //处理fragment可见状态变化，第一次可见时加载数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives as true before onViewCreated, loadData runs here before initView,
        // and onViewCreated will not call it again because isFirstEnter is already cleared.
        if (isFirstEnter && isVisibleToUser) {
            //第一次进入，且可见状态
            isFirstEnter = false;
            onFragmentFirstVisible();
        }
        if (isVisibleToUser) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
            return;
        }
        // The hidden callback fires only after a visible one, so repeated false hints do not
        // report hidden twice.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast assumes the host context is an Activity; any other Context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    protected void onFragmentFirstVisible() {
        //加载数据
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView.enableSlowWholeDocumentDraw();
        //打开谷歌的浏览器内核调试
        WebView.setWebContentsDebuggingEnabled(true);
        if (rootView == null) {
            // 需要确保 rootView 可复用
            rootView = inflater.inflate(provideContentViewId(), container, false);
        } else {
            // A cached view still attached to its old container must be detached first, because
            // Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    //设置是否重用View
    protected void setReuseView(boolean isReuse) {
        this.isReuseView = isReuse;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Covers a subclass that overrides onCreateView without filling rootView, so initView
        // still receives a view.
        if (rootView == null) {
            rootView = view;
        }
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);

        //初始化view
        initView(rootView);
        //初始化数据
        initData();
        //初始化动作/点击
        initListener();

        // Handles a fragment that is visible when its view is created, since setUserVisibleHint
        // may have run before there was a view.
        if (getUserVisibleHint()) {
            if (isFirstEnter) {
                isFirstEnter = false;
                onFragmentFirstVisible();
            }
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }


    }

    // =============对外方法===========
    //提供布局
    protected abstract int provideContentViewId();

    //初始化view
    protected abstract void initView(View view);

    //初始化数据
    protected abstract void initData();

    //第一次进入初始化数据
    protected abstract void loadData();

    //初始化监听事件
    protected void initListener() {
    }

    //fragment是否是可见
    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    //fragment可见状态发生变化
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    private void resetView() {
        // Resetting the flags lets loadData run again if this instance gets a new view after
        // onDestroy.
        isFirstEnter = true;
        isReuseView = true;
        isFragmentVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放
        resetView();
        rootView = null;
    }

    public boolean isFirstEnter() {
        return isFirstEnter;
    }

}
