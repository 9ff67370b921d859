/*
 * BLE transport for the printer. connect opens a GATT connection, and the callback chain then
 * discovers services, finds the write characteristic and enables notifications through
 * BleDiscoveredHelper. Last, it polls on a background thread until the packet size has been
 * raised, then reports onConnected or onConnectFailed. Writes go through BleWriteHelper, whose
 * writeNextSplitData is called from every onCharacteristicWrite to continue the transfer. A
 * disconnect with one of three listed statuses reconnects up to the retry limit, and any other
 * disconnect reports failure; mBluetoothGatt, mRetryTimes and the listener are shared by caller
 * threads, GATT callbacks and the MTU thread.
 */
package com.landarix.printkit.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class BleBluetooth extends Bluetooth {
    private static final String TAG = "BleBluetooth";

    /**
     * 蓝牙的包大小
     */
    public static final int MTU_SIZE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 509 : 182;

    /**
     * 重连次数
     */
    private static final int RETRY_TIMES_LIMIT = 3;

    /**
     * 蓝牙适配器
     */
    private final BluetoothAdapter mAdapter;


    /**
     * 此次重连次数
     */
    private int mRetryTimes = 0;

    /**
     * 指定写入特征值UUID的工具类
     */
    private final BleWriteHelper mWriteHelper;

    /**
     * 遍历服务的工具类
     */
    private final BleDiscoveredHelper mDiscoveredHelper;

    private BluetoothGatt mBluetoothGatt;

    /**
     * GATT 事件回调
     */
    private final BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "STATE_CONNECTED: ");
                    // Service discovery is the next step; onServicesDiscovered continues the
                    // setup.
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && (status == 133 || status == 8 || status == 62)) {
                    Log.i(TAG, "STATE_DISCONNECTED: " + status);
                    retryConnect(mMacAddress, mConnectionStateChangeListener);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i(TAG, "STATE_DISCONNECTED: " + status);
                    mConnectionStateChangeListener.onConnectFailed();
                    disconnect();
                }
            } catch (Exception e) {
                Log.e(TAG, "onConnectionStateChange: " + e.getLocalizedMessage(), e);
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            // On failure the setup stops here, and this path calls neither onConnected nor
            // onConnectFailed.
            if (status != BluetoothGatt.GATT_SUCCESS /* 0 */) {
                Log.d(TAG, "BLE服务连接失败");
                return;
            }
            initServiceAndChara();
            Log.i(TAG, "onServicesDiscovered，BLE发现服务了: " + (gatt == mBluetoothGatt));
        }

        /**
         * 写入数据后回调到此处，继续写入下一个分包
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.w(TAG, "onCharacteristicWrite: characteristic write " + characteristic.getUuid().toString());
            Log.w(TAG, "onCharacteristicWrite: 写入" + (status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 ") + Arrays.toString(characteristic.getValue()));
            // Each completed write, whether it succeeded or failed, asks the write helper for the
            // next packet, so packets are paced by these callbacks.
            mWriteHelper.writeNextSplitData(mBluetoothGatt, mDiscoveredHelper.getWriteCharacteristic());
            String str = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            Log.w(TAG, "onCharacteristicWrite:characteristic.getValue() " + str);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            Log.w(TAG, "onCharacteristicChanged: 读取到 " + characteristic.getUuid().toString() + "\n" + Arrays.toString(value));
            // Notifications from the characteristics enabled during service search arrive here and
            // are passed on unchanged to the data listener, if one is set.
            if (mDataReceivedListener != null) mDataReceivedListener.onDataReceived(value);
        }

        /**
         * 写入描述符后回调到此处
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            String writeRes = status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 " + descriptor.getUuid();
            Log.w(TAG, "onDescriptorWrite: 写入描述符" + writeRes);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            String writeRes = status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 ";
            Log.w(TAG, "onCharacteristicRead: 读到描述符" + writeRes);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);

            String writeRes = status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 ";
            Log.w(TAG, "onMtuChanged: 修改Mtu" + writeRes + mtu);
            // On success the packet size is set to MTU_SIZE whatever the negotiated mtu value is;
            // requestMtu polls this size to decide whether the connection succeeded.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mWriteHelper.setPkgSize(MTU_SIZE);
            }
        }
    };

    /**
     * @param context 当前环境
     */
    public BleBluetooth(Context context) {
        super(context);

        mWriteHelper = new BleWriteHelper();
        mDiscoveredHelper = new BleDiscoveredHelper();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 扫描设备
     */
    @Override
    public void startScan(ScanCallback callback) {
        // Cancelling first makes discovery start again from the beginning.
        mAdapter.cancelDiscovery();
        mAdapter.startDiscovery();
    }

    @Override
    public void stopScan() {
        mAdapter.cancelDiscovery();
    }

    /**
     * 连接到BLE设备
     */
    @Override
    public void connect(String mac, ConnectionStateChangeListener connectionStateChangeListener) {
        // A fresh connect gets the full retry budget.
        mRetryTimes = 0;
        connectGatt(mac, connectionStateChangeListener);
    }

    public void connect(String mac, boolean bool, ConnectionStateChangeListener connectionStateChangeListener) {
        // Starting at the limit means a retry-status disconnect reports failure at once instead of
        // reconnecting.
        mRetryTimes = RETRY_TIMES_LIMIT;
        connectGatt(mac, connectionStateChangeListener);
    }

    private String mMacAddress = "";

    /**
     * 重连，超出次数上限则回调连接失败
     *
     * @param mac                           mac地址
     * @param connectionStateChangeListener 监听数据
     */
    private void retryConnect(String mac, ConnectionStateChangeListener connectionStateChangeListener) {

        if (mRetryTimes >= RETRY_TIMES_LIMIT) {
            mConnectionStateChangeListener.onConnectFailed();
        } else {
            mRetryTimes++;
            Log.i(TAG, "retryConnect: 重连第" + mRetryTimes + "次");
            connectGatt(mac, connectionStateChangeListener);
        }
    }

    private void connectGatt(String mac, ConnectionStateChangeListener connectionStateChangeListener) {
        // Closes any previous handle before opening a new one, so this object holds at most one
        // GATT.
        disconnect();

        // The address is kept so that onConnectionStateChange can retry against the same device.
        mMacAddress = mac;

        BluetoothDevice remoteDevice = null;
        mConnectionStateChangeListener = connectionStateChangeListener;

        try {
            // getRemoteDevice throws for a malformed address. The exception is logged and
            // remoteDevice stays null, so no connection starts and the listener is not told.
            remoteDevice = mAdapter.getRemoteDevice(mac);
            mDiscoveredHelper.refreshGatt(mBluetoothGatt);

        } catch (Exception e) {
            Log.e(TAG, "connect:getRemoteDevice() fail mac=" + mac + "\n" + e.getLocalizedMessage(), e);
        }

        if (remoteDevice != null) {
            // The callbacks read this stored handle rather than their gatt argument.
            mBluetoothGatt = mDiscoveredHelper.connectGatt(mAppContext, remoteDevice, mBluetoothGattCallback);
        } else {
            Log.w(TAG, "connect:remoteDevice = null");
        }
    }


    /**
     * BLE使用连接句柄写入数据
     *
     * @param data 想要写入的数据
     */
    @Override
    public void write(byte[] data) {
        // getWriteCharacteristic is null until service discovery has found the write
        // characteristic.
        mWriteHelper.writeData(mBluetoothGatt, mDiscoveredHelper.getWriteCharacteristic(), data);
    }

    @Override
    public void writeBySubPackage(byte[] data) {
        write(data);
    }

    @Override
    public void writeBySubPackage(byte[] data, int pkgSize) {
        mWriteHelper.setPkgSize(pkgSize);
        write(data);
    }

    @Override
    public void InterruptCurrent() {
        mWriteHelper.stopWrite();
    }

    /**
     * 断开连接
     */
    @Override
    public void disconnect() {
        // Closing also releases the handle, and nulling it makes later disconnect calls do
        // nothing.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            System.gc();
        }

    }

    private void initServiceAndChara() {
        // A single pass finds the write characteristic and enables notifications. Only a found
        // write characteristic moves on to the MTU step; otherwise the listener gets no result.
        boolean enableNotification = mDiscoveredHelper.searchWriteCharacteristic(mBluetoothGatt);
        if (enableNotification) {
            Log.w(TAG, "initServiceAndChara: 订阅全部完成");
            requestMtu();
        } else {
            Log.e(TAG, "initServiceAndChara: 找不到对应的UUID");
        }
    }

    /**
     * 请求mtu
     */
    private void requestMtu() {
        // Runs on its own thread because it sleeps. There are up to five one-second waits, each
        // followed by an MTU request for MTU_SIZE + 3, and the loop stops once onMtuChanged has
        // raised the packet size. For example, if the first request succeeds, the second pass sees
        // the new size and breaks.
        new Thread(() -> {

            try {
                // 循环获取
                for (int i = 0; i < 5; i++) {
                    if (mWriteHelper.getPkgSize() >= MTU_SIZE) {
                        break;
                    }
                    TimeUnit.MILLISECONDS.sleep(1000);
                    Log.i(TAG, "requestMtu: " + mBluetoothGatt.requestMtu(MTU_SIZE + 3));
                }

                TimeUnit.MILLISECONDS.sleep(100);
                // Setting the counter to the limit means that a later retry-status disconnect
                // reports failure instead of reconnecting.
                mRetryTimes = RETRY_TIMES_LIMIT;
                // Success depends only on whether the packet size reached MTU_SIZE.
                if (mWriteHelper.getPkgSize() >= MTU_SIZE) {
                    mConnectionStateChangeListener.onConnected();
                } else {
                    mConnectionStateChangeListener.onConnectFailed();
                }
            } catch (Exception e) {
                mConnectionStateChangeListener.onConnectFailed();
                e.printStackTrace();
            }

        }).start();
    }
}
