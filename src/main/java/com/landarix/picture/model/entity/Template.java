/*
 * Pairs the aspect ratio and line layout that together define one collage template.
 */
package com.landarix.picture.model.entity;

/**
 * 拼图模版：比例和布局
 */

public class Template {
    public Ratio ratio;
    public Layout layout;

    public Template(Ratio ratio, Layout layout) {
        this.ratio = ratio;
        this.layout = layout;
    }
}
