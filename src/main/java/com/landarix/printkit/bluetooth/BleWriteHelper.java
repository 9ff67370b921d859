package com.landarix.printkit.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Splits data into packets of pkgSize bytes and writes them to one characteristic, one packet per
 * write: the next packet goes out when onCharacteristicWrite calls
 * {@link #writeNextSplitData(BluetoothGatt, BluetoothGattCharacteristic)}.
 */
public final class BleWriteHelper {
    private static final String TAG = "BleWriteHelper";

    /**
     * 默认MTU(23)下单包可写入的字节数，MTU协商成功后由BleBluetooth调大
     */
    private static final int DEFAULT_PKG_SIZE = 20;

    private final LinkedList<byte[]> mPackets = new LinkedList<>();
    private int mPkgSize = DEFAULT_PKG_SIZE;
    private boolean mWriting = false;

    public synchronized void setPkgSize(int pkgSize) {
        mPkgSize = pkgSize;
    }

    public synchronized int getPkgSize() {
        return mPkgSize;
    }

    /**
     * Queues the data in packets and starts writing unless a write is already running, in which
     * case the packets follow the ones queued before. Without a link the data is dropped.
     */
    public synchronized void writeData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt == null || characteristic == null || data == null) {
            Log.w(TAG, "writeData: no link, data dropped");
            return;
        }
        for (int start = 0; start < data.length; start += mPkgSize) {
            mPackets.add(Arrays.copyOfRange(data, start, Math.min(start + mPkgSize, data.length)));
        }
        if (!mWriting) {
            writeNextSplitData(gatt, characteristic);
        }
    }

    /**
     * Writes the next queued packet, if any.
     */
    public synchronized void writeNextSplitData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] packet = mPackets.poll();
        if (packet == null || gatt == null || characteristic == null) {
            mWriting = false;
            return;
        }
        mWriting = true;
        characteristic.setValue(packet);
        if (!gatt.writeCharacteristic(characteristic)) {
            Log.w(TAG, "writeNextSplitData: write refused, " + mPackets.size() + " packets wait");
            mPackets.addFirst(packet);
            mWriting = false;
        }
    }

    /**
     * 停止写入，丢弃未发出的分包
     */
    public synchronized void stopWrite() {
        mPackets.clear();
        mWriting = false;
    }
}
