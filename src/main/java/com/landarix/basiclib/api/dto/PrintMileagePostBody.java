/*
 * Carries one print-count report for a device. The constructor stores phoneToken as code, deviceSn
 * as sn and deviceMac as mac, and copies the other three arguments under their own names.
 */
package com.landarix.basiclib.api.dto;

public class PrintMileagePostBody {

    public PrintMileagePostBody(String phoneToken, String deviceSn, String deviceMac,
                                String firmwareVersion,int printNumber, String bluetoothName) {
        code = phoneToken;
        sn = deviceSn;
        mac = deviceMac;
        this.firmwareVersion = firmwareVersion;
        this.printNumber = printNumber;
        this.bluetoothName = bluetoothName;
    }

    public String code;
    public String sn;
    public String mac;
    public String firmwareVersion;
    public int printNumber;
    public String bluetoothName;

}
