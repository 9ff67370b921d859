/*
 * Wraps a bound device bean with two UI flags: whether it can connect and whether it is connected.
 */
package com.landarix.basiclib.vo;

import com.landarix.basiclib.api.dto.BindingDeviceBean;

import java.util.Objects;

/**
 * 已绑定的设备列表实体类
 */
public class ConnectedDeviceVo {

    public BindingDeviceBean bean;

    public boolean canConnect = false;

    public boolean hasConnected = false;

    public ConnectedDeviceVo(BindingDeviceBean bean) {
        this.bean = bean;
    }

    public ConnectedDeviceVo(BindingDeviceBean bean, boolean canConnect, boolean connected) {
        this.bean = bean;
        this.canConnect = canConnect;
        this.hasConnected = connected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        ConnectedDeviceVo car = (ConnectedDeviceVo) obj;
        // Only bean takes part in equality and hashing. Two entries for the same device are
        // therefore equal whatever their flags, and list lookups ignore connection state.
        return Objects.equals(bean, car.bean);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bean);
    }
}
