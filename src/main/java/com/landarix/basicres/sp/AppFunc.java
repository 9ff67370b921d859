/*
 * Maps each app feature to a numeric id and a string resource for its label, and resolves a stored
 * id back to its feature.
 */
package com.landarix.basicres.sp;

import androidx.annotation.StringRes;

import com.landarix.basicres.R;

public enum AppFunc {

    /**
     * 编辑
     */
    PicEdit(0, R.string.Key_PhotoEditing),

    /**
     * 拼图
     */
    PicPuzzle(1, R.string.Key_Jigsaw),

    /**
     * 裁切
     */
    PicCut(2, R.string.Key_ImageSplitting),

    /**
     * 扫图
     */
    PicScan(3, R.string.Key_ImageScanning),
    ;

    /**
     * 编号
     */
    public final int id;
    /**
     * 描述
     */
    @StringRes
    public final int descRes;

    AppFunc(int id, int descRes) {
        this.id = id;
        this.descRes = descRes;
    }

    /**
     * Scans values() one by one; an id that matches no feature, such as 7, falls back to PicEdit
     * rather than returning null.
     */
    public static AppFunc getFuncById(int id) {
        for (AppFunc func : values()) {
            if (func.id == id) return func;
        }
        return PicEdit;
    }
}
