/*
 * Static entry point that holds one shared Context and one current Printer. init must run before
 * the other methods, because receiver registration and the Wi-Fi and Vson printer constructors all
 * use the stored Context. startDiscovery registers a broadcast receiver that maps each found
 * Bluetooth device's name to a model, filters by that model and reports matches to a
 * PrinterDiscoveryListener; the receiver unregisters itself when discovery finishes. connect and
 * selected both disconnect any existing printer and replace it with one built by createPrinter
 * from the model string, and getPrinter, isConnected and disconnect then act on that replacement.
 */
package com.landarix.printkit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.printkit.printer.A4Printer;
import com.landarix.printkit.printer.EncryptionPrinter;
import com.landarix.printkit.printer.JxPrinter;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.QuinPrinter;
import com.landarix.printkit.printer.VsonPrinter;
import com.landarix.printkit.printer.WifiPrinter;

public class QuinApi {

    /**
     * Callbacks for startDiscovery; onFound receives the RSSI from the broadcast and the model
     * resolved from the device name.
     */
    public interface PrinterDiscoveryListener {
        void onStart();

        void onFound(BluetoothDevice device, int rssi, String model);

        void onFinished();
    }

    private static Context mContext;
    /**
     * The single active printer; it is null until connect or selected runs, and each of those
     * calls replaces it.
     */
    private static Printer mPrinter;
    private static BroadcastReceiver mBtDiscoveryReceiver;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 开始搜索设备
     *
     * @param listener 结果监听
     */
    public static void startDiscovery(PrinterDiscoveryListener listener) {
        // The receiver is registered before discovery starts, so the started broadcast cannot
        // arrive before there is a receiver. If the adapter is disabled, the receiver is still
        // registered but discovery is not started.
        registerBroadcast(listener);

        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
        }
    }

    /**
     * Reports false when the platform throws SecurityException, as it does when a Bluetooth
     * permission is missing.
     */
    public static boolean isDiscovering() {
        boolean isDiscovering = false;
        try {
            isDiscovering = BluetoothAdapter.getDefaultAdapter().isDiscovering();
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return isDiscovering;
    }

    private static void registerBroadcast(PrinterDiscoveryListener listener) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mBtDiscoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                        listener.onStart();
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Devices with no name or an empty name are skipped before any model
                        // lookup.
                        if (device == null) return;

                        String name = "";
                        if (device.getName() != null)
                            name = device.getName();

                        if (TextUtils.isEmpty(name)) return;

                        name = name.trim();
                        Log.d("quinapi", "found name:" + name);
                        // A null model from the trimmed name drops the device.
                        String model = Printer.getPrinterModel(name);
                        if (model == null) return;
                        Log.d("quinapi", "found model:" + model);
                        // Only "M08 pro" and "OZERX" reach onFound; for example, a device that
                        // resolves to "M08F" breaks out here without a callback.
                        if (!model.equals("M08 pro") && !"OZERX".equals(model))
                            break;
                        // The RSSI extra is read as a short and widened to int for the listener.
                        short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                        listener.onFound(device, rssi, model);
                        break;
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                        listener.onFinished();
                        // The receiver removes itself after the finished broadcast, so each search
                        // needs a new startDiscovery call to be observed.
                        mContext.unregisterReceiver(this);
                        break;
                    default:
                        break;
                }
            }
        };

        mContext.registerReceiver(mBtDiscoveryReceiver, intentFilter);
    }

    /**
     * 取消搜索
     */
    public static void cancelDisovery() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    /**
     * 根据设备蓝牙地址，连接设备
     *
     * @param address  蓝牙地址
     * @param listener 连接及断开回调
     */
    public static void connect(String address, Printer.ConnectStateChangeListener listener) {
        // The model comes from the remote device's name; if no model is found, nothing is created
        // and the listener is never called.
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        String model = Printer.getPrinterModel(remote.getName());
        if (model != null)
            connect(model, address, listener);
    }

    /**
     * 仅设置选中型号，不进行连接
     */
    public static void selected(String model) {
        // Releases the old printer the same way connect does, but opens no new connection.
        if (mPrinter != null) {
            mPrinter.disconnect();
        }
        mPrinter = createPrinter(model);
        mPrinter.setModel(model);
    }

    /**
     * 判断当前设备是否已连接
     */
    public static boolean isConnected() {
        if (mPrinter != null) {
            return mPrinter.isConnected();
        }
        return false;
    }


    /**
     * 根据设备型号、设备蓝牙地址，连接设备
     *
     * @param model   设备型号
     * @param address 设备蓝牙地址
     */
    public static void connect(String model, String address, Printer.ConnectStateChangeListener listener) {
        // Uses the defaults no forced new connection, no remote device, not local, empty remote
        // details and auto-connect on. For a Wi-Fi model this reaches WifiPrinter.connect, since
        // the remote IP is empty.
        connect(model, address, listener, false, false, false, "", "", "", true);
    }

    /**
     * 根据设备型号、设备蓝牙地址，连接设备
     *
     * @param model   设备型号
     * @param address 设备蓝牙地址
     */
    public static void connect(String model, String address, Printer.ConnectStateChangeListener listener, boolean forceCreateNew, boolean useRemoteDevice, boolean isLocal, String remoteIp, String remoteName, String remotePassword, boolean autoConnect) {

        // The previous printer is disconnected before a new object is built for the requested
        // model.
        if (mPrinter != null) {
            mPrinter.disconnect();
        }
        mPrinter = createPrinter(model);
        mPrinter.setModel(model);

        // Only WifiPrinter uses the extra flags; every other printer connects with the model and
        // address alone.
        if (mPrinter instanceof WifiPrinter) {

            // The remote-device path is chosen only when a new connection is not forced, a remote
            // device is wanted and the device is local; for example, (false, true, true) goes to
            // connectRemoteDevice.
            if (!forceCreateNew && useRemoteDevice && isLocal) {
                ((WifiPrinter) mPrinter).connectRemoteDevice(model, address, remoteName, remotePassword, remoteIp, listener);
            } else {
                // Otherwise, a non-local call with a remote IP uses TCP. Without an IP, or when
                // local, it falls back to connect only if autoConnect is set; if not, no
                // connection is tried and the listener is not called.
                if (!isLocal && !TextUtils.isEmpty(remoteIp)) {
                    ((WifiPrinter) mPrinter).connectTCP(model, address, remoteIp, listener);
                } else if (autoConnect) {
                    ((WifiPrinter) mPrinter).connect(model, address, listener, forceCreateNew);
                }
            }

        } else {
            mPrinter.connect(model, address, listener);
        }
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        if (mPrinter != null)
            mPrinter.disconnect();
    }

    /**
     * 获取 Printer 对象，必需在连接后
     */
    public static Printer getPrinter() {
        return mPrinter;
    }

    /**
     * Maps a model string to a printer class; any unlisted string falls back to QuinPrinter. A
     * null model throws NullPointerException from the string switch.
     */
    private static Printer createPrinter(String model) {
        switch (model) {
            case "P831":
            case "M08 pro":
            case "OZERX":
            case "M08F":
                return new A4Printer();

            case "M02F":
                return new VsonPrinter(mContext);
            case "T02":
                return new EncryptionPrinter();
            case "S821":
            case "S821K":
            case "S821X":
                return new WifiPrinter(mContext);
            case "M08/MR8":
                return new JxPrinter();
            default:
                return new QuinPrinter();
        }
    }
}
