// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served): a tip layout placed
// next to a highlight.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RelativeGuide {

    /**
     * Top-left position of the tip inside the guide overlay, in px.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
    }

    public int layout;
    /**
     * Side of the highlight the tip goes to: Gravity.LEFT, TOP, RIGHT or BOTTOM; anything else
     * centres the tip on the highlight.
     */
    public int gravity;
    /**
     * Gap between the highlight and the tip, in px.
     */
    public int padding;
    /**
     * Set when the tip is added to a page with GuidePage.addHighLightWithOptions.
     */
    public HighLight highLight;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this(layout, gravity);
        this.padding = padding;
    }

    /**
     * Inflates the tip for the overlay parent and places it beside the highlight; the caller adds
     * it to parent.
     */
    public View getGuideLayout(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        RectF rectF = highLight.getRectF(parent);
        MarginInfo margin = new MarginInfo();
        switch (gravity) {
            case Gravity.LEFT:
                margin.leftMargin = (int) rectF.left - padding - measure(view).getMeasuredWidth();
                margin.topMargin = (int) rectF.top;
                break;
            case Gravity.TOP:
                margin.leftMargin = (int) rectF.left;
                margin.topMargin = (int) rectF.top - padding - measure(view).getMeasuredHeight();
                break;
            case Gravity.RIGHT:
                margin.leftMargin = (int) rectF.right + padding;
                margin.topMargin = (int) rectF.top;
                break;
            case Gravity.BOTTOM:
                margin.leftMargin = (int) rectF.left;
                margin.topMargin = (int) rectF.bottom + padding;
                break;
            default:
                measure(view);
                margin.leftMargin = (int) (rectF.centerX() - view.getMeasuredWidth() / 2f);
                margin.topMargin = (int) (rectF.centerY() - view.getMeasuredHeight() / 2f);
                break;
        }
        offsetMargin(margin, parent, view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = margin.leftMargin;
        params.topMargin = margin.topMargin;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Lets subclasses adjust the computed position; view already has its layout params.
     */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    private static View measure(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view;
    }
}
