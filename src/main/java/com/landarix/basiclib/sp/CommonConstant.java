/*
 * Holds string constants for common and printer entries; code compiled against them keeps a copy
 * of each value.
 */
package com.landarix.basiclib.sp;

/**
 * 通用Sp
 */
public final class CommonConstant {
    public static final String COMMON_LAST_SN = "lastSN";
    public static final String COMMON_MY_CONNECTED_DEVICE = "COMMON_MY_CONNECTED_DEVICE";
    public static final String LAST_MAC = "LastMAC";
    public static final String SP_COMMON = "Common";
    public static final String SP_PRINTER = "Printer";
}
