/*
 * One process-wide mutable static long, zero until assigned.
 */
package com.landarix.basiclib.http;

public class TimeConstant {
    public static long timeDifference;
}
