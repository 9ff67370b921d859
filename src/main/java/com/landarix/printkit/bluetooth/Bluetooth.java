package com.landarix.printkit.bluetooth;

import android.content.Context;

/**
 * Base of the printer transports (classic SPP and BLE). A transport connects to one MAC, reports
 * its link state through {@link ConnectionStateChangeListener} and hands every chunk it receives
 * to {@link DataReceivedListener}.
 */
public abstract class Bluetooth {

    protected Context mAppContext;
    protected volatile ConnectionStateChangeListener mConnectionStateChangeListener;
    protected volatile DataReceivedListener mDataReceivedListener;

    public Bluetooth() {
    }

    public Bluetooth(Context context) {
        mAppContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Setting null before {@link #disconnect()} keeps the old link from reporting the drop.
     */
    public void setConnectStateChangeListener(ConnectionStateChangeListener listener) {
        mConnectionStateChangeListener = listener;
    }

    public void setDataReceivedListener(DataReceivedListener listener) {
        mDataReceivedListener = listener;
    }

    public abstract void startScan(ScanCallback callback);

    public abstract void stopScan();

    public abstract void connect(String mac, ConnectionStateChangeListener connectionStateChangeListener);

    public abstract void write(byte[] data);

    public abstract void writeBySubPackage(byte[] data);

    public abstract void writeBySubPackage(byte[] data, int pkgSize);

    /**
     * 终止当前的写入，丢弃尚未发出的数据
     */
    public abstract void InterruptCurrent();

    public abstract void disconnect();

    /**
     * 接收打印机返回的数据
     */
    public interface DataReceivedListener {
        void onDataReceived(byte[] data);
    }

    /**
     * 连接状态回调
     */
    public interface ConnectionStateChangeListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    /**
     * Scan results arrive through the system discovery broadcasts (see QuinApi), so no caller
     * passes one of these.
     */
    public interface ScanCallback {
    }
}
