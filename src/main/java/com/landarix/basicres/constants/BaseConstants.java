/*
 * Holds string keys that other code uses to store and read crop, quick-preview, image-edit
 * selection and edit-area size and offset values.
 */
package com.landarix.basicres.constants;

public class BaseConstants {
    /** 裁剪bundle的key */
    public static final String CacheBundleKEY = "cutKey";
    /** 快速预览的key */
    public static final String QuickPreviewFileKey = "quick_preview_bundle_key";
    /** 图片编辑选择保存问题*/
    public static final String ImageCutSelKey = "imageCutSelJsonList";
    /**
     * Keys for the edit area's height and width.
     */
    public static final String EditHeightKey = "editHeight";
    public static final String EditWidthKey = "editWidth";
    /** 编辑区域相对裁剪框的距离Y*/
    public static final String OffsetHeightKey = "offsetHeight";
    /** 编辑区域相对裁剪框的距离X*/
    public static final String OffsetWidthKey = "offsetWidth";
}
