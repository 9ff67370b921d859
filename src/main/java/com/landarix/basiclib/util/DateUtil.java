/*
 * Formats a Date as text with the given pattern through utilcode TimeUtils.
 */
package com.landarix.basiclib.util;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Date;

public class DateUtil {

    public static String date2Str(Date date, String pattern) {
        return TimeUtils.date2String(date, pattern);
    }
}
