/*
 * Pairs a BindingDeviceBean with a mutable isSelected flag that starts false.
 */
package com.landarix.print.vo;

import com.landarix.basiclib.api.dto.BindingDeviceBean;

public class BindingDeviceVo {
    public BindingDeviceBean bean;
    public boolean isSelected = false;

    public BindingDeviceVo(BindingDeviceBean bean) {
        this.bean = bean;
    }
}
