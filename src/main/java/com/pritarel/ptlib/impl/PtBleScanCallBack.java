package com.pritarel.ptlib.impl;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * BLE scan events.
 */
public interface PtBleScanCallBack {
    void onLeScanning();

    /**
     * @param devices found devices as "name@address"
     */
    void onScanFinish(List<String> devices);

    void onScanCancel();

    /**
     * @return whether a device with this name is a printer to report
     */
    boolean isTargetBtPt(String name);

    void onFindNewDevice(BluetoothDevice device);
}
