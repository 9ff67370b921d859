/*
 * Formats counts for display: plain below ten thousand, one truncated decimal with a "w" suffix
 * below a million, whole ten-thousands rounded up above that, plus a "999+" cap and a "# " prefix
 * for tags.
 */
package com.landarix.graphic.util;

public class NumberUtil {

    private static final String TAG = "NumberUtils";
    private static final int TEN_THOUSAND = 10000;
    private static final int MILLION = TEN_THOUSAND * 100;
    private static final String UNIT = "w";

    /**
     * 1w就是10000，所以1w以下,直接返回原值;1w-100w返回x.yw;100w以上,按万向上取整
     */
    public static String covertNumber(String number) {
        long num = 0;
        try {
            // Null or non-numeric input leaves num at 0 and shows as "0".
            num = Long.parseLong(number);
        } catch (Exception ignored) {
        }
        return covertNumber(num);
    }

    public static String covertNumber(long number) {
        if (number < TEN_THOUSAND) {
            return String.valueOf(number);
        } else if (number < MILLION) {
            int value = (int) (number / TEN_THOUSAND);
            // The decimal is the thousands digit, truncated; e.g. 12345 gives 1 and 2, so "1.2w".
            int decimals = (int) ((number % TEN_THOUSAND) / 1000);
            // Keeps a value above an exact multiple from showing ".0w": 10500 gives "1.1w", while
            // 10000 stays "1.0w".
            if (decimals == 0 && (number % TEN_THOUSAND) != 0) {
                decimals = 1;
            }
            return value + "." + decimals + UNIT;
        } else {
            int value = (int) (number / TEN_THOUSAND);
            // 不足一万的部分按一万算
            int decimals = (int) ((number % TEN_THOUSAND));
            // e.g. 1,230,001 gives 123 plus 1, so "124w".
            if (decimals != 0) {
                value++;
            }
            return value + UNIT;
        }
    }

    /**
     * 不显示完整数字，多了显示 999+
     * 
     * @param count
     * @return
     */
    public static String getShowCountText(int count) {
        String showCount;
        if (count > 999) {
            showCount = "999+";
        } else {
            showCount = String.valueOf(count);
        }
        return showCount;
    }

    public static String getShowTagText(String tag) {
        return "#" + " " + tag;
    }

}
