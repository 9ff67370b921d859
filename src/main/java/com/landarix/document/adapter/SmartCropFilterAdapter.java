/*
 * Supplies the filter choices offered for smart cropping to the base filter adapter, leaving its
 * other abstract members to subclasses.
 */
package com.landarix.document.adapter;

import com.zhihu.matisse.R;
import com.zhihu.matisse.edit.filter.FilterAdapter;

/**
 * 智能裁剪的滤镜。
 */
public abstract class SmartCropFilterAdapter extends FilterAdapter {
    @Override
    protected FilterItem[] getFilters() {
        // Each item pairs a numeric filter id with an icon and a label. The ids are 0 and then 2
        // through 7, with no entry for 1.
        return new FilterItem[] {
                new FilterItem(0, R.mipmap.filter_icon_original, R.string.Key_Original2),
                new FilterItem(2, R.mipmap.filter_icon_threshold, R.string.text_enhancement),
                new FilterItem(3, R.mipmap.filter_icon_outline, R.string.outline),
                new FilterItem(4, R.mipmap.filter_icon_sketch, R.string.sketch),
                new FilterItem(5, R.mipmap.filter_icon_gray, R.string.grey),
                new FilterItem(6, R.mipmap.filter_icon_negative, R.string.negative_color),
                new FilterItem(7, R.mipmap.filter_icon_nostalgia, R.string.nostalgia)};
    }
}
