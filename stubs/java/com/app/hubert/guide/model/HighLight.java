// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served): one highlighted view
// of a guide page.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        ROUND_RECTANGLE
    }

    public final View view;
    public final Shape shape;
    /**
     * Corner radius in px.
     */
    public final int round;
    /**
     * Added on each side of the view's bounds; negative values shrink the highlight.
     */
    public final int padding;
    public final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /**
     * The highlighted view's bounds, grown by padding, in the coordinates of target.
     */
    public RectF getRectF(View target) {
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0];
        float top = viewLocation[1] - targetLocation[1];
        RectF rectF = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        rectF.inset(-padding, -padding);
        return rectF;
    }
}
