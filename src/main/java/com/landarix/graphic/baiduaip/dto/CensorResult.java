/*
 * Holds one censor reply as parsed by Gson, which fills the public fields by matching JSON keys to
 * field names, so names such as log_id must match the reply's keys exactly. conclusionType is read
 * against the CONCLUSION_TYPE constants, and data lists each flagged item with its own conclusion,
 * type and score.
 */
package com.landarix.graphic.baiduaip.dto;

import java.util.List;

public class CensorResult {

    /** 默认值 */
    public static final int CONCLUSION_TYPE_0 = 0;
    /** 合规 */
    public static final int CONCLUSION_TYPE_1 = 1;
    /** 不合规 */
    public static final int CONCLUSION_TYPE_2 = 2;
    /** 疑似 */
    public static final int CONCLUSION_TYPE_3 = 3;
    /** 审核失败 */
    public static final int CONCLUSION_TYPE_4 = 4;

    public String log_id;
    public String conclusion;
    /**
     * Stays 0, the default constant, when the reply carries no conclusionType key, because Gson
     * leaves the field initializer's value in place.
     */
    public int conclusionType = 0;
    /**
     * Null, not an empty list, when the reply has no data key.
     */
    public List<IllegalType> data;                // 疑似目标信息或敏感信息内容。

    public static class IllegalType {

        public int subType;                       // 二级分类
        public String msg;                        // 提示信息
        public double probability;                // 分值
        public int type;                          // 类型
        public String conclusion;                 // 审核结论
        public int conclusionType;                // 审核结论类型
        public String datasetName;                // 分类名称

        @Override
        public String toString() {
            return "IllegalType{" +
                "subType=" + subType +
                ", msg='" + msg + '\'' +
                ", probability=" + probability +
                ", type=" + type +
                ", conclusion='" + conclusion + '\'' +
                ", conclusionType=" + conclusionType +
                ", datasetName='" + datasetName + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        // Prints each element of data through IllegalType.toString.
        return "ImageCensorResult{" +
            "log_id='" + log_id + '\'' +
            ", conclusion='" + conclusion + '\'' +
            ", conclusionType=" + conclusionType +
            ", data=" + data +
            '}';
    }
}
