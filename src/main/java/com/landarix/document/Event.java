/*
 * Event name strings sent when printing from the detail page completes: one each for photo, OCR
 * and translation prints.
 */
package com.landarix.document;

public class Event {
    // 详情页照片打印完成
    public static final String EVENT_PRINT_COMPLETE_DETAIL_PHOTO = "ac_graphicAssistant_homePrintComplete";
    // 详情页OCR打印
    public static final String EVENT_PRINT_COMPLETE_OCR = "ac_graphicAssistant_ocrPrintComplete";
    // 详情页翻译打印
    public static final String EVENT_PRINT_COMPLETE_TRANSLATION = "ac_graphicAssistant_translatePrintComplete";
}
