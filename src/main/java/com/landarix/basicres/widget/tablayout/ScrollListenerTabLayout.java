/*
 * Passes a TabLayout's scroll changes to a single listener, which ThemeTabLayoutIndicator uses to
 * keep its indicator under the selected tab while the tab strip scrolls.
 */
package com.landarix.basicres.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class ScrollListenerTabLayout extends TabLayout {

    /**
     * Holds one listener: each setOnScrollListener call replaces the previous one, and null stops
     * forwarding.
     */
    private OnScrollListener mOnScrollListener;

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public ScrollListenerTabLayout(Context context) {
        super(context);
    }

    public ScrollListenerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListenerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Runs after super, so the listener sees the new scroll position already applied.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

}
