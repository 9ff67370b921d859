/*
 * Formats numbers as text and converts lengths between millimetres and inches at 25.4 mm per inch,
 * with optional rounding.
 */
package com.landarix.basiclib.util;

public class NumberUtil {
    private final static float MM_TO_IN_RATIO = 25.4f;

    public static String formatNumber(double value) {
        // A value within 1e-10 of its floor counts as whole, so 3.0 gives "3" while 2.5 gives
        // "2.50".
        boolean isInteger = Math.abs(value - Math.floor(value)) < 0.0000000001;
        String number = isInteger ? (int) value + "" : String.format("%.2f", value);
        // String.format uses the default locale, which may write a decimal comma; replacing it
        // keeps a dot.
        number = number.replace(",", ".");
        return number;
    }

    // 毫米转换成英寸
    public static float mm2in(float mm, int keepDecimalPlaceCount) {
        // Rounds half up at 10^places: 10 mm with 2 places is 0.3937 × 100 = 39.37, rounded to 39,
        // then divided back to 0.39.
        float ratio = (float) (Math.pow(10, keepDecimalPlaceCount));
        return Math.round((mm / MM_TO_IN_RATIO) * ratio) / ratio;
    }

    // 英寸转换成毫米
    public static float in2mm(float in, int keepDecimalPlaceCount) {
        float ratio = (float) (Math.pow(10, keepDecimalPlaceCount));
        return Math.round((in * MM_TO_IN_RATIO) * ratio) / ratio;
    }

    // 英寸转换成毫米
    public static float in2mm(float in) {
        return in * MM_TO_IN_RATIO;
    }

    // 毫米转换成英寸
    public static float mm2in(float mm) {
        return (mm / MM_TO_IN_RATIO);
    }
}
