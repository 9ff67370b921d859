/*
 * Single callback that OnLabelGestureListener calls on each confirmed single tap.
 */
package com.landarix.label.ui.editor.expand.interfaces;

public interface LabelFuncCloseListener {

    /**
     * 单击时关闭功能栏的回调接口
     */
    void onFuncClose();


}
