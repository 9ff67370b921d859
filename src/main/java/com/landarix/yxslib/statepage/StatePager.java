/*
 * Puts switchable pages over a target view inside its parent. bind inserts a touch-swallowing
 * ConstraintLayout root either above the target or around it, show swaps the named page into that
 * root and hides the target, and hide restores the target and removes the page. getDefault clones
 * the template set up through initDefault, so each caller gets its own page objects and views.
 * show and hide need a bind that found a parent.
 */
package com.landarix.yxslib.statepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;
import java.util.Map;

/**
 <pre>
 示例：
 // 添加的目标
 View stateTargetView;
 // 在 Fragment 中
 StatePager pager = StatePager.getDefault();
 pager.bind(stateTargetView);
 // 在想要的时候调用
 pager.hide();  // 隐藏页面
 pager.show(name);  // 显示页面
 </pre>
 */
public class StatePager {
    private static StatePager mDefaultPager;

    /** 默认页面名称 */
    public static final String STATE_DEFAULT = "default";

    public static StatePager initDefault() {
        mDefaultPager = new StatePager();
        return mDefaultPager;
    }

    /**
     * initDefault must have run first. Each template page is copied through Page.copy, so pagers
     * never share Page objects or their cached views.
     */
    public static StatePager getDefault() {
        StatePager pager = new StatePager();
        for (Map.Entry<String, Page> entry : mDefaultPager.mPageMap.entrySet()) {
            pager.mPageMap.put(entry.getKey(), entry.getValue().copy());
        }
        return pager;
    }

    /** 页面对象映射 */
    private Map<String, Page> mPageMap = new HashMap<>();

    /** 目标视图 */
    private View mTargetView;
    /** 根布局，在根布局上面添加页面 */
    private ConstraintLayout mRootView;
    /** 当前页面 */
    private Page mPage;
    /** 是否需要覆盖 */
    private boolean mIsCover;

    /** 默认页面 */
    public StatePager defaultPage(Page page) {
        mPageMap.put(STATE_DEFAULT, page);
        return this;
    }

    /** 默认页面 */
    public StatePager defaultPage(@LayoutRes int layoutResId) {
        mPageMap.put(STATE_DEFAULT, new SimplePage(layoutResId));
        return this;
    }

    /** 放一个 Page 到页面映射中 */
    public StatePager putPage(String key, @LayoutRes int layoutResId) {
        return putPage(key, new SimplePage(layoutResId));
    }

    /** 放一个 Page 到页面映射中 */
    public StatePager putPage(String key, Page page) {
        mPageMap.put(key, page);
        // 如果已经 bind 过了，就重新绑定，否则等 bind 的时候会一起绑定
        if (mTargetView != null) {
            page.bind(mTargetView.getContext());
        }
        return this;
    }

    /** 绑定视图 */
    public void bind(final View targetView) {
        // Without a parent there is nowhere to insert the root, so the call returns with nothing
        // bound.
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (null == parent) {
            return;
        }
        // 绑定上下文
        for (Map.Entry<String, Page> entry : mPageMap.entrySet()) {
            entry.getValue().bind(parent.getContext());
        }
        // mTargetView must be set before getRootLayoutParams, which reads the target's params and
        // id.
        mTargetView = targetView;

        // 创建根布局：拦截触摸事件
        mRootView = new ConstraintLayout(targetView.getContext());
        // Returning true consumes every touch that reaches the root, so the content under a shown
        // page does not react.
        mRootView.setOnTouchListener((v, event) -> true);

        // 确定索引值
        final int index = parent.indexOfChild(targetView);
        // 获取根布局布局参数
        final ViewGroup.LayoutParams rootLayoutParams = getRootLayoutParams();

        // 原始布局是 ConstraintLayout 或 RelativeLayout 的话就覆盖在视图上面，否则把目标视图移入根布局
        if (parent instanceof ConstraintLayout || parent instanceof RelativeLayout) {
            // Cover mode puts the root right above the target, sized to its edges; otherwise the
            // target moves into the root, which takes the target's index and, for other parents,
            // its layout params.
            mIsCover = true;
        } else {
            parent.removeView(targetView);
            mRootView.addView(targetView);
        }
        parent.addView(mRootView, mIsCover ? index + 1 : index, rootLayoutParams);
        show(STATE_DEFAULT);
    }

    /** 显示某个页面 */
    public void show(String name) {
        // 获取页面并判断是否改变
        Page newPage = mPageMap.get(name);
        // Unknown names and the already current page are ignored, so repeated calls cost nothing.
        if (newPage == null || mPage == newPage) {
            return;
        }
        // 隐藏目标，显示拦截触摸的根布局
        mTargetView.setVisibility(View.INVISIBLE);
        // INVISIBLE, not GONE, keeps the target's size, which the root and pages are constrained
        // to; in cover mode the root is shown again after a hide.
        if (mIsCover) {
            mRootView.setVisibility(View.VISIBLE);
        }
        // 清除旧页面
        if (mPage != null) {
            // getView returns the cached instance, so this removes exactly the view added earlier.
            mRootView.removeView(mPage.getView());
        }
        // 显示新页面
        mRootView.addView(newPage.getView(), getPageLayoutParams());
        mPage = newPage;
    }

    /** 隐藏页面，即关闭 StatePager，一般是数据加载完毕 */
    public void hide() {
        // 显示原始视图
        mTargetView.setVisibility(View.VISIBLE);
        // 隐藏页面并清除当前页面
        if (mIsCover) {
            // Cover mode hides the whole root so touches reach the target again; in wrap mode the
            // root stays because it holds the target.
            mRootView.setVisibility(View.GONE);
        }
        if (mPage != null) {
            mRootView.removeView(mPage.getView());
            mPage = null;
        }
    }


    // -------------------------------------------------------------------------------------------------------------
    // Private Helper Functions
    // -------------------------------------------------------------------------------------------------------------

    private ViewGroup.LayoutParams getRootLayoutParams() {
        ViewGroup.LayoutParams res = mTargetView.getLayoutParams();
        // ConstraintLayout parent: a 0×0 size with all four edges tied to the target's id makes
        // the root match the target.
        if (res instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.leftToLeft = mTargetView.getId();
            params.topToTop = mTargetView.getId();
            params.rightToRight = mTargetView.getId();
            params.bottomToBottom = mTargetView.getId();
            res = params;
        } else if (res instanceof RelativeLayout.LayoutParams) {
            // RelativeLayout parent: aligning all four edges to the target stretches the
            // wrap-content root over it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_LEFT, mTargetView.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, mTargetView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, mTargetView.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, mTargetView.getId());
            res = params;
        }
        return res;
    }

    private ConstraintLayout.LayoutParams getPageLayoutParams() {
        ConstraintLayout.LayoutParams res;
        // 覆盖的话充满布局即可，否则占据原始视图占据的位置
        if (mIsCover) {
            res = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            res.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            res.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        } else {
            // Wrap mode: the page is tied to the target's edges by id; in cover mode it simply
            // fills the root.
            res = new ConstraintLayout.LayoutParams(0, 0);
            res.leftToLeft = mTargetView.getId();
            res.topToTop = mTargetView.getId();
            res.rightToRight = mTargetView.getId();
            res.bottomToBottom = mTargetView.getId();
        }
        return res;
    }
}
