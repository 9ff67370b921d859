/*
 * Performs GATT setup steps for BleBluetooth: opening an LE connection, invoking the handle's
 * non-public refresh method, and scanning discovered services for the write characteristic.
 * searchWriteCharacteristic must run after services are discovered. It records the last
 * characteristic whose UUID starts with 0000ff02 as the write target and turns on notifications
 * for every other characteristic. getWriteCharacteristic stays null until such a search succeeds.
 */
package com.landarix.printkit.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class BleDiscoveredHelper {
    private static final String TAG = "BleDiscoveredHelper";

    private UUID mWriteCharacteristicUUID;

    private UUID mWriteServiceUUID;

    public UUID getWriteCharacteristicUUID() {
        return mWriteCharacteristicUUID;
    }

    public UUID getWriteServiceUUID() {
        return mWriteServiceUUID;
    }

    private BluetoothGattCharacteristic mWriteCharacteristic;

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return mWriteCharacteristic;
    }

    public void refreshGatt(BluetoothGatt bluetoothGatt) {
        try {
            if (bluetoothGatt != null) {
                // The method is found and called by reflection because it is not public API; any
                // failure, such as the method being absent, is printed and ignored.
                Method localMethod = bluetoothGatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    localMethod.setAccessible(true);
                    localMethod.invoke(bluetoothGatt);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public BluetoothGatt connectGatt(Context context, BluetoothDevice remoteDevice, BluetoothGattCallback callback) {
        // From Android M the LE transport is requested explicitly, and older versions use the
        // default transport; autoConnect false asks for a direct connection attempt.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? remoteDevice.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
                : remoteDevice.connectGatt(context, false, callback);
    }

    /**
     * 查找写入特征值，并为其余特征值设置主动通知
     *
     * @param gatt 句柄
     */
    public boolean searchWriteCharacteristic(BluetoothGatt gatt) {
        for (BluetoothGattService bluetoothGattService : gatt.getServices()) {
            List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
            // 查看服务的uuid.
            Log.w(TAG, "bluetoothGattService_UUID: " + bluetoothGattService.getUuid());
            for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
                String uuid = gattCharacteristic.getUuid().toString();
                // uuid 是否是以 0000ff02 开头
                if (uuid.startsWith("0000ff02")) {
                    mWriteCharacteristicUUID = gattCharacteristic.getUuid();
                    mWriteServiceUUID = bluetoothGattService.getUuid();
                    Log.w(TAG, "searchUUID: " + gattCharacteristic.getUuid().toString() + " write");
                } else {
                    // Every characteristic that is not the write target gets notifications
                    // enabled, and the result is only logged.
                    boolean setCharacteristicNotification = gatt.setCharacteristicNotification(gattCharacteristic, true);
                    Log.w(TAG, "searchUUID: " + gattCharacteristic.getUuid().toString() + " setCharacteristicNotification：" + setCharacteristicNotification);
                    writeNotificationDescriptor(gatt, gattCharacteristic);
                }
            }
        }
        // Success needs both UUIDs. A match from an earlier search is never cleared, so the fields
        // keep the most recent match.
        boolean enableNotification = mWriteServiceUUID != null && mWriteCharacteristicUUID != null;
        if (enableNotification) {
            mWriteCharacteristic = gatt.getService(mWriteServiceUUID).getCharacteristic(mWriteCharacteristicUUID);
        }
        return enableNotification;
    }

    /**
     * 将给定的特征值设置为主动通知
     *
     * @param gatt               句柄
     * @param gattCharacteristic 特征
     */
    private void writeNotificationDescriptor(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        for (BluetoothGattDescriptor localBluetoothGattDescriptor : gattCharacteristic.getDescriptors()) {
            try {
                // Waits 200 ms before each descriptor write, which blocks the calling thread, to
                // space the writes out, since a new GATT write can fail while a previous one is
                // still pending.
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 对于可以直接发送通知的特征，我们将使用此描述符来完成操作。
            localBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Every descriptor of the characteristic is written with the notification-enable
            // value, not only one chosen descriptor.
            gatt.writeDescriptor(localBluetoothGattDescriptor);
        }
    }
}
