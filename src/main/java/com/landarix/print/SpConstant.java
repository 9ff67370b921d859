/*
 * Holds string key constants for persisted print-module settings and per-device records, plus
 * three int status codes. Nothing here reads or writes storage itself, so each value must stay
 * unique and unchanged, or data saved under the old string is no longer found.
 */
package com.landarix.print;

/**
 * 本lib模块保存在SharedPreferences中的常量集合
 */

public class SpConstant {
    /**
     * Kept separate from CONCENTRATION below, so the two density values never overwrite each
     * other.
     */
    public static final String CONCENTRATION_IN_LABEL = "CONCENTRATION_IN_LABEL";

    public static final String IS_VERTICAL_TYPESETTING = "IsVerticalTypesetting";//记住用户上次的排版选择
    public static final String IS_FIRST_TIME_INTO_PREVIEW = "IS_FIRST_TIME_INTO_PREVIEW";//打印机是否第一次进入预览界面
    public static final String IS_FIRST_TIME_INTO_PREVIEW_A4 = "IS_FIRST_TIME_INTO_PREVIEW_A4";

    public static final String SELECTED_MODEL = "SelectedModel";        //上次实验打印所选机型

    public static final String CONCENTRATION = "Concentration";      //打印浓度

    public static final String IS_SHOWN_PAPER_SELECT_HINT = "IsShownPaperSelectHint";  //进入纸张选择界面是否弹过提示

    public static final String LAST_SN = "LastSn"; //用于存储连接上的设备SN
    public static final String LAST_MAC = "LastMAC"; //用于存储连接上的设备MAC

    public static final String LAST_VER = "LastFirmwareVersion";// 上次连接的设备的固件版本

    /** 字体大小 */
    public static final String TEXT_SIZE = "textSize";

    /**
     * Distinct from TEXT_SIZE, so the rich-text size is saved independently of the plain one.
     */
    public static final String TEXT_SIZE_RICH = "textSizeRich";

    public static final String SP_PRINTER = "Printer";

    /** 加密的设备所使用的key的前缀, 手机所连接的每个设备都对应一个KEY */
    public static final String ENCRYPTION_BY_SN = "ENCRYPTION_BY_";

    /**
     * Ends in an underscore like ENCRYPTION_BY_SN, so a per-device key is formed by appending the
     * device identifier to it.
     */
    public static final String SHOW_STORE_BY_SN = "SHOW_STORE_BY_";//当根据设备查询门店时，记录下查询的结果。

    /**
     * Three-way status codes: positive for yes, negative for no and zero for unknown, so an int
     * that defaults to 0 reads as unknown rather than no.
     */
    public static final int SHOW_STORE_YES = 1;
    public static final int SHOW_STORE_NO = -1;
    public static final int SHOW_STORE_UNKNOWN = 0;


    public static final String REAL_PAPER_SHOW_QUESTION="REAL_PAPER_SHOW_QUESTION";//A4打印 题目显示本地保存
    public static final String REAL_PAPER_SHOW_ANALYSE="REAL_PAPER_SHOW_ANALYSE";//A4打印 解析显示本地保存
    public static final String REAL_PAPER_SHOW_ANSWER="REAL_PAPER_SHOW_ANSWER";//A4打印 答案显示本地保存
    public static final String PRINT_A4_PAPER_SIZE="PRINT_A4_PAPER_SIZE";//A4打印 纸张类型
    /**
     * A separate key from PRINT_A4_PAPER_SIZE, so the paper choice from the list without B5 is
     * stored apart from the full list's choice.
     */
    public static final String PRINT_A4_PAPER_SIZE_NO_B5="PRINT_A4_PAPER_SIZE_NO_B5";//A4打印 纸张类型（无B5）

    public static final String PRINT_A4_CONCENTRATION="PRINT_A4_CONCENTRATION";//A4打印 浓度
    public static final String PRINT_A4_IS_NORMAL_PRINT="PRINT_A4_IS_NORMAL_PRINT";//A4打印 是否是普通打印模式
    public static final String PRINT_A4_MARGIN_TYPE="PRINT_A4_MARGIN_TYPE";//A4打印 页边距


    public static final String PRINT_LEVEL="PRINT_LEVEL";// 解题方法打印等级
    public static final String  SHOW_GUIDE_TEXT_SIZE=  "SHOW_GUIDE_TEXT_SIZE";//字体文字提示
    public static final String  SHOW_STEM=  "SHOW_STEM";// 是否显示题干
    public static final String  SHOW_ANALYSE= "SHOW_ANALYSE";// 是否显示解析
    public static final String  SHOW_POINTS= "SHOW_POINTS";// 是否显示知识点
    public static final String  SHOW_DISCUSS= "SHOW_DISCUSS";// 是否显示探究方法
    public static final String  SHOW_METHOD= "SHOW_METHOD";// 是否显示解题方法的详细步骤

}
