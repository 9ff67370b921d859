/*
 * Container that gives its whole measured size to the first visible child, and takes no space when
 * no child is visible. onMeasure and onLayout repeat the same search, so both pick the same child;
 * the other children are not measured and are laid out with zero size.
 */
package com.landarix.basicres.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 用于实现ViewStub View的适配，使其可以正常显示
 */
public class MultiViewStubLayout extends ViewGroup {
    public MultiViewStubLayout(Context context) {
        this(context, null);
    }

    public MultiViewStubLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiViewStubLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiViewStubLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by the base call is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View currentView = null;
        // 遍历查找出第一个显示的 View，否则两个 ViewStub 都不占位置
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() == VISIBLE) {
                currentView = child;
                break;
            }
        }

        boolean hasChild = currentView != null;
        // The size part of the spec is used whatever its mode; e.g. a visible child with a 1080 by
        // 600 spec makes this layout and that child exactly 1080 by 600, while having only GONE or
        // INVISIBLE children makes it 0 by 0.
        int width = hasChild ? MeasureSpec.getSize(widthMeasureSpec) : 0;
        int height = hasChild ? MeasureSpec.getSize(heightMeasureSpec) : 0;

        // 指定子 View 的测量尺寸
        if (currentView != null) {
            currentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        // 调用 setMeasuredDimension
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 遍历查找出第一个显示的 View
        View currentView = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (currentView == null && child.getVisibility() == VISIBLE) {
                currentView = child;
                // Child coordinates are relative to this layout, so the child spans from 0,0 to
                // the width r-l and height b-t.
                child.layout(0, 0, r - l, b - t);
            } else {
                child.layout(0, 0, 0, 0);
            }
        }
    }

}
