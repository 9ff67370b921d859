/*
 * WebView that measures with unbounded height, reports each size change to an optional listener,
 * and lays itself out again whenever its scale changes.
 */
package com.landarix.basicres.widget.qi;

import android.content.Context;
import android.util.AttributeSet;

import com.landarix.basicres.widget.LollipopFixedWebView;

public class QiWebView extends LollipopFixedWebView {

    public QiWebView(Context context) {
        this(context, null);
    }

    public QiWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public QiWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    /**
     * Receives the measured width and height after each size change.
     */
    public interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }

    private OnSizeChangeListener onSizeChangeListener;

    public void setOnSizeChangeListener(OnSizeChangeListener onSizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Drops the parent's height limit so the view takes whatever height it asks for.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (onSizeChangeListener != null) {
            // Passes the measured size rather than w and h.
            onSizeChangeListener.onSizeChange(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        // Scale does not enter measurement by itself. Requesting layout lets QiWebViewContainer,
        // which sizes itself by this view's scale, measure again.
        requestLayout();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        requestLayout();
    }

}
