package com.landarix.basiclib.widget;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;

/**
 * 比原生更灵活的下划线样式
 * 颜色：绘制下划线颜色，默认跟随文字颜色
 * 粗细程度：由 {@link #RATIO_THICKNESS} 决定下划线的粗细程度，默认根据文字大小的比例 0.05f
 * 距离文字的偏移量：基于原生文字底部的偏移量，在原生偏移量 0.075f 的基础上进行调整。
 * 调整方式为 {@link #getUnderlineOffset}，即字体大小的越整数倍。正数向下偏移，负数掐文字里面去
 */
public interface UnderlineTextWidget {
    // 根据文字大小调整下划线的粗细程度
    float RATIO_THICKNESS = 0.05f;
    // 根据文字大小调整下划线距离文字的位置
    float RATIO_POSITION = 0.075f;

    /**
     * @return 下划线距离文字的倍数偏移量，在原生偏移量 0.075f 的基础进行调整
     * 示例：返回值为 1，即下划线绘制在 baseline 下方 1倍字体大小的位置
     * 返回值为 -1，即下划线绘制在 baseline 下方 -1倍字体大小的位置，也就是在字体内部
     */
    float getUnderlineOffset();

    /**
     * @return 是否整行下划线，默认为 false
     */
    boolean isFullLine();

    /**
     * @return 线颜色，下划线时生效，默认跟随文字颜色
     */
    int getUnderlineColor();

    TextPaint getPaint();

    Layout getLayout();

    int getWidth();


    /**
     * Draws one rectangle per layout line. The paint color is switched to the underline color and
     * restored afterwards. getLayout must already be non-null, so the view has to be laid out
     * first.
     */
    default void drawUnderLine(Canvas canvas) {
        Layout layout = getLayout();
        TextPaint paint = getPaint();

        int originColor = paint.getColor();
        int customUnderlineColor = getUnderlineColor();
        if (customUnderlineColor != -1) {
            paint.setColor(customUnderlineColor);
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            // 原生下划线距离文字的距离
            float lineTop = layout.getLineTop(i + 1) - layout.getLineDescent(i) + getPaint().baselineShift + getPaint().getTextSize() * RATIO_POSITION;
            // 根据 offset 微调偏移量
            float offset = getPaint().getTextSize() * getUnderlineOffset();
            float top = lineTop + offset;
            // Full-line mode stretches the line to the view width. Otherwise it ends at the line's
            // right text edge.
            float right = isFullLine() ? getWidth() : layout.getLineRight(i);
            canvas.drawRect(layout.getLineLeft(i), top, right, top + getPaint().getTextSize() * RATIO_THICKNESS, getPaint());
        }
        getPaint().setColor(originColor);
    }

}
