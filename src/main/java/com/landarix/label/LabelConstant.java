/*
 * Holds shared constants for the label module: printer-model names, alignment and direction
 * values, element-type strings, bundle or preference key strings, and numeric ids for draft and
 * history material boxes per printer model. Nothing here has behaviour. The values only matter
 * where other code compares against them, so changing one changes every stored or sent use of it.
 */
package com.landarix.label;

import java.util.Arrays;
import java.util.List;

public class LabelConstant {

    public static final int DOT_PPM_P1000 = 7;
    public static final int DOT_PPM_M02S = 12;

    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_CENTER = "center";

    /**
     * These are integer direction codes. LabelTextWidth switches on the strings "horizontal" and
     * "vertical" instead, so these ints are not what it tests.
     */
    public static final int DIRECTION_HORIZONTAL = 0;
    public static final int DIRECTION_VERTICAL = 1;

    /**
     * 素材盒类型 1-M02S草稿，2-M02S历史，3-P1000草稿，4-P1000历史，5-M02Pro草稿, 6-M02Pro历史, 7-M02H草稿, 8-M02H历史
     */
    public static final String LABEL_TYPE = "LABEL_TYPE";
    public static final String LABEL_TYPE_MODEL = "1";//套版
    public static final String LABEL_TYPE_NEW = "0";//不套版
    /**
     * Each model takes an odd draft id and the next even history id, from 1/2 for M02S up to 17/18
     * for M04AS.
     */
    public static final int M02_S_DRAFT = 1, M02_S_HISTORY = 2, P1000_DRAFT = 3, P1000_HISTORY = 4;
    public static final int M02_PRO_DRAFT = 5, M02_PRO_HISTORY = 6, M02_H_DRAFT = 7, M02_H_HISTORY = 8;
    public static final int M03_S_DRAFT = 9, M03_S_HISTORY = 10;
    public static final int Y02_S_DRAFT = 11, Y02_S_HISTORY = 12;
    public static final int M03A_S_DRAFT = 13, M03A_S_HISTORY = 14;
    public static final int Y04_S_DRAFT = 15, Y04_S_HISTORY = 16;
    public static final int M04A_S_DRAFT = 17, M04A_S_HISTORY = 18;

    public static final String LABEL_POP_BACK = "back";
    public static final String LABEL_POP_FORWARD = "forward";
    public static final String LABEL_POP_TRASH = "trash";
    public static final String LABEL_SETTING_FUNC_CODE = "LABEL_SETTING_FUNC_CODE";


    public static final String LABEL_MODEL_DASH="spacingLine";//划线
    public static final String LABEL_MODEL_TEXT="textLabel";//文本
    public static final String LABEL_MODEL_ICON="image";//图标
    public static final String BUNDLE_LABEL_MODEL="bundleLabelMode";


    //type
    public static final int TYPE_TEXT_IMG=0;
    public static final int TYPE_ICON=1;
    //打印机类型
    public static final String LABEL_MODEL="labelMode";
    public static final String LABEL_WIDTH_TYPE_M02S="LABEL_WIDTH_TYPE_M02S";
    public static final String LABEL_WIDTH_TYPE_M03S="LABEL_WIDTH_TYPE_M03S";
    public static final String LABEL_WIDTH_TYPE_M03AS="LABEL_WIDTH_TYPE_M03AS";
    public static final String LABEL_WIDTH_TYPE_P3100="LABEL_WIDTH_TYPE_P3100";
    public static final String FileCashName="FileCashName";
    public static final int TYPE_PRINT_15=15;
    public static final int TYPE_PRINT_25=25;
    /**
     * This is a fixed-size list from Arrays.asList: add and remove throw
     * UnsupportedOperationException, while set still replaces entries. The same eight names are
     * written out as literals in LabelTextWidth.resizeText, so adding a name here does not change
     * that height trim.
     */
    public static final List<String> LABEL_MODEL_LIST= Arrays.asList("M02S","M02 Pro","M02H","M03S","M03AS","M04AS","Y02S", "Y04S");

    /**
     * 标签
     */
    public static final String LABEL_BEAN="LABEL_BEAN";
}
