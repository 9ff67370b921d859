/*
 * Sizes a LinearLayout to the scaled size of the single PreviewWebView it holds, so the container
 * follows the child's scaleX and scaleY. It draws nothing itself.
 */
package com.landarix.document.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PreviewWebViewContainer extends LinearLayout {
    private PreviewWebView previewWebView;

    public PreviewWebViewContainer(Context context) {
        super(context);
        setWillNotDraw(true);  //自身不绘制内容
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * Must be called before the first measure pass, since onMeasure reads the stored
     * previewWebView.
     */
    public void addQiWebView(PreviewWebView previewWebView, ViewGroup.LayoutParams params) {
        this.previewWebView = previewWebView;
        addView(previewWebView, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the child's scaled size rounded plus 1 px; e.g. width 1000 at scaleX 0.5 measures
        // 501.
        setMeasuredDimension(Math.round(previewWebView.getMeasuredWidth() * previewWebView.getScaleX()) + 1,
                Math.round(previewWebView.getMeasuredHeight() * previewWebView.getScaleY()) + 1);
    }
}
