/*
 * Places a guide layout beside a highlighted view and centres it along that side instead of
 * aligning edges. The override first measures the inflated component, then reads the highlight's
 * rectangle in parent coordinates and rewrites one margin from both sizes.
 */
package com.landarix.basiclib.guide;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.RelativeGuide;
import com.landarix.basiclib.util.ScreenUtil;

public class CustomRelativeGuide extends RelativeGuide {

    public CustomRelativeGuide(int layoutRes, int gravity) {
        super(layoutRes, gravity);
    }

    public CustomRelativeGuide(int layoutRes, int gravity, int padding) {
        super(layoutRes, gravity, padding);
    }

    // 对RelativeGuide的overwrite, 先测量自身大小, 再根据自身大小算出应该放置的位置
    @Override
    protected void offsetMargin(MarginInfo margin, ViewGroup parent, View component) {
        ViewGroup.LayoutParams layoutParams = component.getLayoutParams();
        // A MATCH_PARENT dimension is measured exactly at screen size; any other value passes spec
        // 0 (UNSPECIFIED, size 0), so the view takes the size it wants.
        int width = layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(), View.MeasureSpec.EXACTLY) : 0;
        int height = layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenHeight(), View.MeasureSpec.EXACTLY) : 0;
        component.measure(width, height);
        RectF rectF = highLight.getRectF(parent);
        // 放在左右两侧时上下居中, 放在上下两侧时左右居中
        if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != 0) {
            // Example: highlight top 100, height 40, component height 20 gives 100 + 10 + 0.5 =
            // 110.5, cast to 110; the added 0.5 rounds to nearest.
            margin.topMargin = (int) (rectF.top + (rectF.height() - component.getMeasuredHeight()) / 2 + 0.5f);
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) != 0) {
            margin.leftMargin = (int) (rectF.left + (rectF.width() - component.getMeasuredWidth()) / 2 + 0.5f);
        }
    }
}
