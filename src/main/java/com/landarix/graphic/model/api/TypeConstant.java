/*
 * Holds int codes used in requests: two posting filters (0 and 1) and six list kinds numbered 1 to
 * 6. The groups overlap, so the value 1 means something different in each.
 */
package com.landarix.graphic.model.api;

/**
 * 请求相关参数
 */

public class TypeConstant {
    public static final int POSTING_ALL = 0;
    public static final int POSTING_REVIEW = 1;

    public static final int FANS_LIST = 1;
    public static final int ATTENTION_AUTHOR_LIST = 2;
    public static final int RECOMMEND_AUTHOR_LIST = 3;
    public static final int LIKE_INFORMATION_LIST = 4;
    public static final int COLLECT_INFORMATION_LIST = 5;
    public static final int PRINT_INFORMATION_LIST = 6;

}
