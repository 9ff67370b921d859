/*
 * Linearly interpolates each ARGB channel between two packed colors.
 */
package com.landarix.yxslib.util;

public class ArgbEvaluateUtil {
    /**
     * 计算比例为 amount 时的颜色
     */
    public static int evaluateChange(float amount, int startColor, int endColor) {
        final int startA = (startColor >> 24) & 0xff;
        final int startR = (startColor >> 16) & 0xff;
        final int startG = (startColor >> 8) & 0xff;
        final int startB = startColor & 0xff;

        final int endA = (endColor >> 24) & 0xff;
        final int endR = (endColor >> 16) & 0xff;
        final int endG = (endColor >> 8) & 0xff;
        final int endB = endColor & 0xff;

        // Each channel is start + (int)(amount × difference), truncated toward zero; with amount
        // 0.5, start 0xFF000000 and end 0xFFFFFFFF, alpha stays 255 and red, green and blue become
        // 127, giving 0xFF7F7F7F.
        return  (startA + (int) (amount * (endA - startA))) << 24 |
                (startR + (int) (amount * (endR - startR))) << 16 |
                (startG + (int) (amount * (endG - startG))) << 8  |
                (startB + (int) (amount * (endB - startB)));
    }
}
