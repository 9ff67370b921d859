/*
 * Holds one bound printer's record and can be passed between Android components as a Parcelable.
 * Two beans are equal, and hash alike, whenever their deviceMac values match, whatever their other
 * fields hold. writeToParcel and readFromParcel must keep the same field order, because the parcel
 * stores values by position only.
 */
package com.landarix.basiclib.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.landarix.printkit.PrintModelCollections;

import java.util.Objects;

public class BindingDeviceBean implements Parcelable {

    public String deviceSn;
    public String deviceMac;
    public String bluetoothName;
    public String firmwareVersion;
    /**
     * 1 means online; isOnline treats any other value as offline.
     */
    public int whetherOnline;
    public String latestTime;
    public String ip;
    public Integer administrator;

    public BindingDeviceBean() {
    }

    public boolean isOnline() {
        return whetherOnline == 1;
    }

    /**
     * A null value counts as not an administrator instead of being unboxed, which would throw.
     */
    public boolean isAdministrator() {
        if (administrator != null) {
            return administrator == 1;
        } else {
            return false;
        }
    }

    /**
     * Marks the device online (1) only when bluetoothName appears in
     * PrintModelCollections.WIFI_A4_PRINTERS, and offline (0) otherwise; firmwareVersion and
     * administrator stay null.
     */
    public BindingDeviceBean(String deviceSn, String mac, String bluetoothName, String latestTime, String ip) {
        this.deviceSn = deviceSn;
        this.deviceMac = mac;
        this.bluetoothName = bluetoothName;
        this.whetherOnline = PrintModelCollections.WIFI_A4_PRINTERS.contains(bluetoothName) ? 1 : 0;
        this.latestTime = latestTime;
        this.ip = ip;
    }

    /**
     * Always starts the device offline and, unlike the five-argument form, also records
     * firmwareVersion.
     */
    public BindingDeviceBean(String deviceSn, String deviceMac, String bluetoothName, String latestTime, String ip, String firmwareVersion) {
        this.deviceSn = deviceSn;
        this.deviceMac = deviceMac;
        this.bluetoothName = bluetoothName;
        this.whetherOnline = 0;
        this.latestTime = latestTime;
        this.ip = ip;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only deviceMac is compared, so two records with the same MAC but different serial
        // numbers are equal, and two null MACs also match.
        BindingDeviceBean bindingDeviceBean = (BindingDeviceBean) o;
        return Objects.equals(this.deviceMac, bindingDeviceBean.deviceMac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.deviceMac);
    }

    /**
     * Omits firmwareVersion and administrator.
     */
    @Override
    public String toString() {
        return "BindingDeviceBean{" +
                "deviceSn='" + deviceSn + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", whetherOnline=" + whetherOnline +
                ", latestTime='" + latestTime + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }

    protected BindingDeviceBean(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<BindingDeviceBean> CREATOR = new Creator<BindingDeviceBean>() {
        @Override
        public BindingDeviceBean createFromParcel(Parcel source) {
            return new BindingDeviceBean(source);
        }

        @Override
        public BindingDeviceBean[] newArray(int size) {
            return new BindingDeviceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight values in the order readFromParcel reads them; a null administrator is written
     * as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceSn);
        dest.writeString(this.deviceMac);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.whetherOnline);
        dest.writeString(this.latestTime);
        dest.writeString(this.ip);
        dest.writeString(this.firmwareVersion);
        // always written so that readFromParcel stays in step
        dest.writeInt(administrator != null ? this.administrator : 0);
    }

    public void readFromParcel(Parcel source) {
        this.deviceSn = source.readString();
        this.deviceMac = source.readString();
        this.bluetoothName = source.readString();
        this.whetherOnline = source.readInt();
        this.latestTime = source.readString();
        this.ip = source.readString();
        this.firmwareVersion = source.readString();
        // administrator is never null after reading, so a bean sent with null comes back holding
        // 0, which isAdministrator still reads as false.
        this.administrator = source.readInt();
    }
}
