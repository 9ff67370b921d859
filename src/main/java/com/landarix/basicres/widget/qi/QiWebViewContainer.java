/*
 * LinearLayout wrapping one QiWebView that sizes itself to the web view's scaled size, so a scaled
 * page takes only the space it shows.
 */
package com.landarix.basicres.widget.qi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class QiWebViewContainer extends LinearLayout {

    private QiWebView qiWebView;

    public QiWebViewContainer(Context context) {
        super(context);
        setWillNotDraw(true);
        setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /**
     * Must be called before the first measure, since onMeasure reads this field.
     */
    public void addQiWebView(QiWebView qiWebView, ViewGroup.LayoutParams layoutParam) {
        this.qiWebView = qiWebView;
        addView(qiWebView, layoutParam);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 按缩放后的尺寸测量，再各加 1 像素
        int widthScaled = Math.round(qiWebView.getMeasuredWidth() * qiWebView.getScaleX()) + 1;
        int heightScaled = Math.round(qiWebView.getMeasuredHeight() * qiWebView.getScaleY()) + 1;
        setMeasuredDimension(widthScaled, heightScaled);
    }

}
