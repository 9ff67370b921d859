/*
 * Maps filter ids to image effects done by XNvUtil; FilterAdapter lists these ids as its choices.
 */
package com.zhihu.matisse.edit.filter;

import android.graphics.Bitmap;

import com.landarix.printkit.util.XNvUtil;

public class Filter {
    //原图
    public static final int ORIGINAL = 0;
    //增强
    public static final int ACE = 1;
    //阈值
    public static final int THRESHOLD = 2;
    //轮廓
    public static final int OUTLINE = 3;
    //素描
    public static final int SKETCH = 4;
    //灰度
    public static final int GREY = 5;
    //底片
    public static final int NEGATIVE = 6;
    //怀旧
    public static final int NOSTALGIA = 7;

    /**
     * Returns a new bitmap from XNvUtil for the six matched effect ids; any other id, ORIGINAL
     * included, returns src itself, so callers must not assume a copy.
     */
    public static Bitmap effect(Bitmap src, int filterId) {
        Bitmap result;
        switch (filterId) {
            case THRESHOLD:
                result = XNvUtil.threshold(src, false);
                break;
            case OUTLINE:
                result = XNvUtil.line(src);
                break;
            case SKETCH:
                result = XNvUtil.sketch(src);
                break;
            case GREY:
                result = XNvUtil.grey(src, Bitmap.Config.RGB_565, false);
                break;
            case NEGATIVE:
                result = XNvUtil.negative(src);
                break;
            case NOSTALGIA:
                result = XNvUtil.nostalgia(src);
                break;
            default:
                result = src;
                break;
        }
        return result;
    }
}
