package com.pritarel.ptlib.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** Adapter that passes devices found by {@link BluetoothAdapter.LeScanCallback} to VsonPtBlue. */
class LeScanListener implements BluetoothAdapter.LeScanCallback {
    private final VsonPtBlue blue;

    LeScanListener(VsonPtBlue blue) {
        this.blue = blue;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        VsonPtBlue.notifyDeviceFound(blue, device);
    }
}
