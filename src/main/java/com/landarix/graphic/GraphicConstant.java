package com.landarix.graphic;

/**
 * The load-failure and delete codes are 0, while the unknown codes are -1. An uninitialised int
 * field therefore reads as failure or deleted, not unknown. GRAPHIC_ITEM_SELECTED_MAX is derived
 * as 9 * 2 = 18, so changing the mask limit changes it too.
 */
public class GraphicConstant {

    private static final String TAG = "GraphicConstant";

    public static final int CODE_TO_DETAIL = 100;

    /** 数据加载成功*/
    public static final int STATUS_LOAD_SUCCESS = 1;
    /** 数据加载完毕*/
    public static final int STATUS_LOAD_FINISH = 2;
    /** 数据加载失败*/
    public static final int STATUS_LOAD_FAILURE = 0;

    /**用户校验 正常!*/
    public static final int USER_VALIDITY_NORMAL = 0;
    /**用户校验 白名单!*/
    public static final int USER_VALIDITY_WHITE = 1;
    /**用户校验 黑名单!*/
    public static final int USER_VALIDITY_BLACK = 2;
    /**用户校验 未知!*/
    public static final int USER_VALIDITY_UNKNOWN = -1;

    /**作品审核 删除!*/
    public static final int ISSUE_STATUS_DELETE = 0;
    /**作品审核 已审核可用!*/
    public static final int ISSUE_STATUS_USE = 1;
    /**作品审核 审核中!*/
    public static final int ISSUE_STATUS_AUDIT = 2;
    /**作品审核 审核未通过!*/
    public static final int ISSUE_STATUS_AUDIT_FAILED = 3;
    /**作品审核 未知!*/
    public static final int ISSUE_STATUS_UNKNOWN = -1;

    /**发现作品-图片路径后缀*/
    public static final String IMAGE_URL_SUFFIX = "?x-oss-process=image/resize,m_lfit,h_1920,w_1080";

    /**涂鸦 图片编辑框数 limit*/
    public static final int GRAPHIC_ITEM_MASK_LIMIT = 9;

    /**选择照片最大数量*/
    public static final int GRAPHIC_ITEM_SELECTED_MAX = GRAPHIC_ITEM_MASK_LIMIT * 2;

    /**图片压缩最大大小*/
    public static final int IMAGE_COMPRESS_MAX_SIZE = 500;

    /**搜索关键词最大长度*/
    public static final int MAX_SEARCH_KEYWORD_LENGTH = 15;
}
