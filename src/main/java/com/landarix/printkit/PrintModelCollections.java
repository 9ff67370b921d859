package com.landarix.printkit;

import java.util.Arrays;
import java.util.List;

/**
 * 设备列表集合
 */
public class PrintModelCollections {

    /**
     * 所有 A4 型号
     */
    public static final List<String> A4_PRINTERS =
            Arrays.asList(
                    "M08/MR8",
                    "M08F",
                    "S821",
                    "S821K",
                    "S821X",
                    "P831",
                    "M08 pro",
                    "OZERX"
            );

    /**
     * 文档打印打印设备
     */
    public static final List<String> DOCUMENT_OPTIMIZED_PRINTERS = Arrays.asList(
            "M08F",
            "M08 pro",
            "OZERX",
            "OZERX",
            "S821",
            "S821K",
            "S821X",
            "P831"

    );

    /**
     * bluetooth A4 设备列表集合
     */
    public static final List<String> BLUETOOTH_A4_PRINTERS = Arrays.asList(
            "M08F",
            "P831"
    );

    /**
     * WI-Fi A4列表
     */
    public static final List<String> WIFI_A4_PRINTERS = Arrays.asList(
            "S821",
            "S821K",
            "S821X"
    );

    /**
     * 不具备B5打印的 WIFI A4 设备列表
     */
    public static final List<String> WIFI_A4_NO_SUPPORT_B5_PRINTERS = Arrays.asList(
            "S821",
            "S821K",
            "S821X"
    );

    /**
     * 绘本打印设备列表
     */
    public static final List<String> PICTURE_BOOK_PRINTERS = Arrays.asList(
            "Y02S",
            "Y04S"
    );
}
