/*
 * Drives a printer over two links: Bluetooth LE for setup queries (serial number, firmware
 * version, binding state, Wi-Fi provisioning, IP address) and a TCP socket on port 9100 for
 * settings, print data and firmware. Replies from either link go through processReceivedData to
 * both instruction processors, which parse them and either chain the next query (SN, then firmware
 * version, then binding state) or run an action stored earlier in DealProcessorCallbackHandler
 * under a key. print does not queue directly: it parks the task in mTempTask, asks the printer
 * whether it is free, and queues it only on a free answer. A WorkThread then drains mTasks,
 * converting each bitmap and sending it over TCP. A firmware update unzips a package, checks the
 * model, erases, sends the image and finishes when a CRC reply reaches crc32.
 */
package com.landarix.printkit.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.printkit.DealProcessorCallbackHandler;
import com.landarix.printkit.QuinApi;
import com.landarix.printkit.bluetooth.BleBluetooth;
import com.landarix.printkit.bluetooth.Bluetooth;
import com.landarix.printkit.bluetooth.BluetoothBytesFormatter;
import com.landarix.printkit.processor.BaseInstructionProcessor;
import com.landarix.printkit.util.BitmapUtil;
import com.landarix.printkit.util.ByteUtil;
import com.landarix.printkit.util.TcpClient;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.printkit.util.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Printer subclass whose inherited state (mInfo, mSpec, mIsConnected, mStateChangeListener,
 * mBatteryCallbark, mSnCallback) is read and written here from the BLE callbacks, the TCP receive
 * listener, the worker thread and timer threads.
 */
public class WifiPrinter extends Printer {

    private static final String TAG = "WifiPrinter";
    /**
     * Application context handed to each BleBluetooth that initBle creates.
     */
    private final Context mAppContext;

    /**
     * A4纸的宽度像素
     */
    public static final int A4_FULL_WIDTH_DOT = 1680;
    /**
     * A4纸的高度像素
     */
    public static final int A4_FULL_HEIGHT_DOT = 2296;

    /**
     * A5纸的宽度像素
     */
    public static final int A5_FULL_WIDTH_DOT = 1152;
    /**
     * A5纸的高度像素
     */
    public static final int A5_FULL_HEIGHT_DOT = 1680;

    /**
     * B5纸的宽度像素
     */
    public static final int B5_FULL_WIDTH_DOT = 1392;
    /**
     * B5纸的高度像素
     */
    public static final int B5_FULL_HEIGHT_DOT = 2000;

    /**
     * A4 纸张类型
     */
    public static final int PAPER_SIZE_A4 = 0;
    /**
     * A5 纸张类型
     */
    public static final int PAPER_SIZE_A5 = 1;
    /**
     * B5 纸张类型
     */
    public static final int PAPER_SIZE_B5 = 2;
    /**
     * 连接超时的时间
     */
    private static final int CONNECT_TIME_OUT = 4;

    /**
     * Keys for actions stored in DealProcessorCallbackHandler: QUERY_IP is run by the TCP
     * processor after an IP reply, INTO_SETTING_WIFI on an "$OK,Opened$" or "ERR004" reply, and
     * FREE_STATE by a free-state reply or by the five-second timer in queryFreeState.
     */
    public static final String CALLBACK_KEY_QUERY_IP = "CALLBACK_KEY_QUERY_IP";
    public static final String CALLBACK_KEY_INTO_SETTING_WIFI = "CALLBACK_KEY_INTO_SETTING_WIFI";
    public static final String CALLBACK_KEY_FREE_STATE = "CALLBACK_KEY_FREE_STATE";

    public static final String DEFAULT_IP = "0.0.0.0";
    public static final String TCP_RECEIVED_DATA_HEAD = "";

    protected static final byte[] GET_BLUETOOTH_TYPE = {};
    /**
     * 擦除指令
     */
    protected static final byte[] INS_SPACE = {};
    /**
     * Current BLE link: replaced by initBle and set to null by deal when the link drops.
     * sendDataByBle skips writes while it is null.
     */
    protected Bluetooth mBluetooth;
    /**
     * Listener from the last connect, connectTCP or connectRemoteDevice call. The TCP processor
     * calls it when an IP reply arrives, so it must be set before queryIP is used.
     */
    private ConnectStateChangeListener mConnectStateChangeListener;
    /**
     * Set by cancelUpdate and checked and reset by updateForNormal before erasing and by crc32
     * before reporting, so a cancel applies to whichever of those runs next.
     */
    private boolean mIsCancel = false;
    /**
     * 固件数据的CRC32校验码
     */
    private byte[] mCrc32;
    /**
     * Task the worker thread is printing. bitmap2Nv reads it, and the worker clears it after each
     * task.
     */
    protected Task mCurrentTask;
    /**
     * Queue the worker blocks on, replaced by every initPrinter(model, mac) call. A Task without a
     * bitmap acts as the stop signal: the worker clears this field to null, which ends its loop.
     */
    private BlockingQueue<Task> mTasks;
    /**
     * Socket client for port 9100; while it is null, sendDataByTcp drops data without error.
     */
    private TcpClient mTcpClient;
    /**
     * Set just before the firmware image is sent and cleared by crc32 once it reports, so each
     * update reports at most once through this field.
     */
    private UpdateListener mUpdateListener;
    private WorkThread mWorkThread;

    /**
     * 打印机ip地址
     */
    private String mPrinterIP = "";
    private boolean isBleConnect = false;
    /**
     * Model and MAC remembered on a successful BLE connect so onlyConnectBle can reconnect to the
     * same device later.
     */
    private String mModel = "";
    private String mBluetoothMac = "";
    /**
     * wifi名
     */
    private String mWifiName = "";
    /**
     * 当前wifi连接的网路地址
     */
    private String mWifiAddress;

    /**
     * Task given to print, held until the free-state answer: the FREE_STATE callback queues it
     * when the printer is free, and onPrinterBusy drops it otherwise.
     */
    private Task mTempTask;

    /**
     * 判断是否可以打印,否则提示打印机忙
     */
    private boolean isPrintFree = false;

    /**
     * 是否已经生成过一次管理员密码 定義爲空時需要查詢下
     */
    private Boolean mIsAdminAlreadyExists = null;

    /**
     * 是否首次连接
     */
    private boolean mIsFirstConnect = true;

    /**
     * 是否网络连接
     */
    private boolean mIsNetworkConnected = false;
    /**
     * 是否Tcp连接
     */
    private boolean mIsTcpConnected = false;

    /**
     * Every received packet from either link goes to both processors in this order, and each
     * decides for itself whether the bytes match, so one packet can trigger handling in both.
     */
    public final BaseInstructionProcessor[] mInstructionProcessors = {new TcpInstructionProcessor(),
            new BluetoothInstructionProcessor()};

    /**
     * Opens no connection. connect, connectTCP or connectRemoteDevice must run before print,
     * because mTasks and mInfo are only created by initPrinter.
     */
    public WifiPrinter(Context appContext) {
        mAppContext = appContext;
    }

    public String getPrinterIP() {
        return mPrinterIP;
    }

    public boolean isNetworkConnected() {
        return mIsNetworkConnected;
    }

    public String getBluetoothMac() {
        return mBluetoothMac;
    }

    public String getWifiAddress() {
        return mWifiAddress;
    }

    public void setWifiAddress(String wifiAddress) {
        mWifiAddress = wifiAddress;
    }

    /**
     * Delegates with isFirstConnect set to false.
     */
    @Override
    public void connect(String model, String mac, ConnectStateChangeListener connectStateChangeListener) {
        connect(model, mac, connectStateChangeListener, false);
    }

    /**
     * 连接打印机
     *
     * @param model                      打印机型号
     * @param mac                        蓝牙地址
     * @param connectStateChangeListener 连接是否成功的监听
     * @param isFirstConnect             是否首次连接
     */
    public void connect(String model, String mac, ConnectStateChangeListener connectStateChangeListener, boolean isFirstConnect) {
        // Tears down any earlier BLE link and creates a fresh client before the new connection is
        // attempted.
        initBle();
        mIsFirstConnect = isFirstConnect;
        // Builds a queue, a worker and a PrinterInfo right away. The onConnected handler in
        // connectBle calls initPrinter again once the link is up.
        initPrinter(model, mac);
        connectBle(model, mac, connectStateChangeListener);
    }

    /**
     * 连接远程服务的打印机
     *
     * @param model                      打印机型号
     * @param mac                        蓝牙地址
     * @param serialNumber               sn码
     * @param firmwareVersion            固件版本号
     * @param printerIP                  打印机Ip地址
     * @param connectStateChangeListener 连接是否成功的监听
     */
    public void connectRemoteDevice(String model, String mac, String serialNumber, String firmwareVersion, String printerIP, ConnectStateChangeListener connectStateChangeListener) {
        // Marks the printer connected and fills mInfo from the caller's values without opening BLE
        // or TCP. The listener is told onConnected before mPrinterIP is assigned, so code inside
        // that callback still sees the previous IP.
        mIsConnected = true;
        this.mIsNetworkConnected = true;
        this.mConnectStateChangeListener = connectStateChangeListener;
        initBle();
        initPrinter(model, mac);
        mInfo.sn = serialNumber;
        mInfo.setFirmwareVersion(firmwareVersion);
        mIsFirstConnect = false;
        mConnectStateChangeListener.onConnected();
        this.mPrinterIP = printerIP;
    }

    public boolean isBleConnect() {
        return isBleConnect;
    }

    public void setBleConnect(boolean bleConnect) {
        isBleConnect = bleConnect;
    }

    /**
     * 是否已获取到打印机IP地址
     */
    public boolean hasGetIp() {
        return !this.mPrinterIP.isEmpty();
    }

    public boolean isAdminAlreadyExists() {
        // Null means the binding reply (header 26, 0x32 in the TCP processor) has not arrived yet;
        // that case is treated as false.
        return this.mIsAdminAlreadyExists != null && this.mIsAdminAlreadyExists;
    }


    private void initBle() {
        if (mBluetooth != null) {
            Log.i(TAG, "断开上一次连接");
            // Detaches the old link's state listener before disconnecting it.
            mBluetooth.setConnectStateChangeListener(null);
            mBluetooth.disconnect();
        }
        mBluetooth = new BleBluetooth(mAppContext);
        // BLE replies and TCP replies both end up in processReceivedData.
        mBluetooth.setDataReceivedListener(this::processReceivedData);
    }

    private void processReceivedData(byte[] data) {
        for (BaseInstructionProcessor processor : mInstructionProcessors) {
            processor.process(data);
        }
    }

    /**
     * Reconnects BLE to the remembered MAC without the querySN chain. If disconnect cleared mInfo,
     * it is rebuilt from the remembered model, which also starts a new queue and worker. The cast
     * holds because initBle only creates BleBluetooth.
     */
    public void onlyConnectBle(Bluetooth.ConnectionStateChangeListener connectionStateChangeListener) {
        if (mBluetooth == null)
            initBle();
        if (mInfo == null)
            initPrinter(mModel, mBluetoothMac);
        ((BleBluetooth) mBluetooth).connect(mBluetoothMac, false, connectionStateChangeListener);
    }

    private void connectBle(String model, String mac, ConnectStateChangeListener connectStateChangeListener) {
        if (mBluetooth == null)
            initBle();
        if (mInfo == null)
            initPrinter(model, mac);
        this.mConnectStateChangeListener = connectStateChangeListener;
        // onConnected waits one second, rebuilds the printer state with this model and MAC, then
        // sends querySN. The SN reply starts the chain SN, then firmware version, then binding
        // state in BluetoothInstructionProcessor.
        mBluetooth.connect(mac, new Bluetooth.ConnectionStateChangeListener() {
            @Override
            public void onConnected() {
                mModel = model;
                mBluetoothMac = mac;
                Log.i(TAG, "");
                isBleConnect = true;
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                initPrinter(model, mac);
                querySN();
            }

            @Override
            public void onDisconnected() {
                // deal nulls mBluetooth, marks the printer disconnected and posts the stop Task
                // that ends the worker thread.
                deal();
                isBleConnect = false;
            }

            @Override
            public void onConnectFailed() {
                WifiPrinter.this.mConnectStateChangeListener.onConnectFailed();
                Log.i(TAG, "");
            }
        });
    }

    /**
     * 初始化打印机相关参数
     *
     * @param model 打印机型号
     * @param mac   打印机蓝牙地址
     */
    private void initPrinter(String model, String mac) {
        // Called from connect, connectBle, onlyConnectBle, connectRemoteDevice and a successful
        // connectTCP. Each call replaces mTasks, so anything still waiting in the old queue is not
        // printed from the new one.
        mTasks = new LinkedBlockingDeque<>();
        mWorkThread = new WorkThread();
        mWorkThread.start();
        initInfo(model, mac);
    }

    private void initInfo(String model, String mac) {
        mInfo = new PrinterInfo();
        mInfo.mac = mac;
        setModel(model);
    }

    private void deal() {
        mBluetooth = null;
        mIsConnected = false;
        try {
            if (mTasks != null) {
                // Clearing first makes the stop Task the next one taken. put on an unbounded
                // LinkedBlockingDeque does not block.
                mTasks.clear();
                mTasks.put(new Task());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnect() {
        // mInfo is cleared first, so the worker, which checks mInfo before each copy, stops
        // sending further copies. The listener is told only if mIsConnected was set.
        mInfo = null;
        if (mIsConnected && this.mConnectStateChangeListener != null) {
            this.mConnectStateChangeListener.onDisconnected();
            mIsConnected = false;
        }
        // A client whose socket already dropped is left in place here, because isTcpExists
        // requires a live connection.
        if (isTcpExists()) {
            if (this.mTcpClient != null) {
                this.mTcpClient.close();
            }
            this.mTcpClient = null;
            this.mIsTcpConnected = false;
        }
        disconnectBle();
        this.mIsNetworkConnected = true;
    }

    /**
     * A client object can exist with a closed socket (see closeTcp); this needs both a client and
     * a connection.
     */
    public boolean isTcpExists() {
        return this.mTcpClient != null && this.mTcpClient.isConnectTCP();
    }

    /**
     * Does not null mBluetooth itself, so onlyConnectBle can reuse the same client object.
     */
    public void disconnectBle() {
        if (mBluetooth != null) {
            isBleConnect = false;
            Log.i(TAG, "disconnectBle: 断开ble");
            mBluetooth.disconnect();
        }
    }

    @Override
    public void setPoweroffTime(int poweroffTime) {
        // Records the value in mInfo before sending, so it is kept even when no TCP link exists.
        // Throws if mInfo was cleared by disconnect.
        mInfo.setPoweroffTime(poweroffTime);
        sendDataByTcp(BluetoothBytesFormatter.createSetPowerOffTimeBytes(poweroffTime));
    }

    @Override
    public void setConcentration(int simpleDensity) {
        sendDataByTcp(BluetoothBytesFormatter.createSetConcentrationBytes(simpleDensity));
    }


    /**
     * The worker sends 150 here for concentration 5 and 100 for every other level.
     */
    public void setConcentrationCoefficiennt(int concentration) {
        sendDataByTcp(BluetoothBytesFormatter.createSetConcentrationCoeffBytes(concentration));
    }

    @Override
    public void getBattery(BatteryCallback b) {
        super.getBattery(b);
    }

    public void setupWifi(String ssid, String password) {
        Log.i(TAG, ssid);
        // Goes over BLE. Only the SSID is logged.
        sendDataByBle(BluetoothBytesFormatter.createSetUpWifiBytes(ssid, password));
    }

    /**
     * 查询打印机IP
     */
    public void queryIP() {
        Log.i(TAG, "");
        DealProcessorCallbackHandler.INSTANCE.putCallback(CALLBACK_KEY_QUERY_IP, this::connectTCP);
        sendDataByBle(BluetoothBytesFormatter.createGetIpBytes());
    }

    public void querySN() {
        Log.i(TAG, "");
        // Reply is parsed as command 8 by the Bluetooth processor, which stores the SN and then
        // calls queryFirmwareVersion.
        sendDataByBle(BluetoothBytesFormatter.createGetSNBytes());
    }

    public void querySNByTCP() {
        Log.i(TAG, "getSN: 获取sn tcp");
        sendDataByTcp(BluetoothBytesFormatter.createGetSNBytes());
    }

    /**
     * 获取固件版本号
     */
    public void queryFirmwareVersion() {
        Log.i(TAG, "");
        // Reply is parsed as command 7, which sets the version string and then calls
        // queryBindingState.
        sendDataByBle(BluetoothBytesFormatter.createGetFirmwareVersionBytes());
    }


    /**
     * 获取打印机的 WiFi MAC
     */
    public void queryWifiMac() {
        Log.i(TAG, "getWifiMac: 获取打印机wifi地址");
        sendDataByBle(BluetoothBytesFormatter.createGetWifiMac());
    }

    /**
     * 进入AT指令模式
     */
    public void intoWifiSetting() {
        // Default continuation is queryIP, so entering AT mode leads to an IP query and then,
        // through its stored callback, to connectTCP.
        intoWifiSetting(this::queryIP);
    }

    /**
     * 进入AT指令模式
     */
    public void intoWifiSetting(Runnable runnable) {
        Log.i(TAG, "");
        // Runs when the TCP processor sees "$OK,Opened$" or "ERR004".
        DealProcessorCallbackHandler.INSTANCE.putCallback(CALLBACK_KEY_INTO_SETTING_WIFI, runnable);
        sendDataByBle(BluetoothBytesFormatter.createOpenFscBytes());
    }

    /**
     * 退出配网模式
     */
    public void closeAT() {
        Log.i(TAG, "closeAT: 退出配网模式");
        // Also called by the TCP processor right after the binding-state reply.
        sendDataByBle(BluetoothBytesFormatter.createExitATModeBytes());
    }

    /**
     * 查询是否空闲
     */
    public void queryFreeState() {
        Log.i(TAG, "");
        // Two paths run this callback: a free-state reply sets isPrintFree from its last byte and
        // runs it, and the timer runs it after 5000 ms with isPrintFree forced to false. The
        // second path covers a printer that never answers. The request itself goes over TCP, so
        // without a client only the timer fires.
        DealProcessorCallbackHandler.INSTANCE.putCallback(CALLBACK_KEY_FREE_STATE, () -> {
            if (isPrintFree) {
                Log.w(TAG, "");
                // mTempTask is null when an earlier run of this callback already queued or dropped
                // the task.
                if (mTempTask != null) {
                    addTasks(mTempTask);
                    mTempTask = null;
                } else {
                    Log.w(TAG, "process: mTempTask == null");
                }
            } else {
                onPrinterBusy();
            }
        });
        sendDataByTcp(BluetoothBytesFormatter.createGetFreeStateBytes());

        // 5秒后仍无应答则视为打印机忙
        TimerTask timerTask = new TimerTask() {
            @Override
            public synchronized void run() {
                isPrintFree = false;
                DealProcessorCallbackHandler.INSTANCE.runCallback(CALLBACK_KEY_FREE_STATE);
            }
        };
        // Each call creates its own Timer and thread for the five-second fallback.
        Timer timer = new Timer();
        timer.schedule(timerTask, 5000);
    }

    public void queryBindingState() {
        Log.i(TAG, "");
        // Reply header 26, 0x32 sets mIsAdminAlreadyExists from its last byte.
        sendDataByBle(BluetoothBytesFormatter.createGetBindState());
    }

    /**
     * Uses the same lock as the synchronized block in addTasks. Throws if mStateChangeListener was
     * never set.
     */
    private synchronized void onPrinterBusy() {
        Log.w(TAG, "");
        mTempTask = null;
        this.mStateChangeListener.onPrintNoFreeState();
    }

    /**
     * Same command as unbindThisDeviceByBle, but sent over TCP instead of BLE.
     */
    public void unbindThisDevice() {
        sendDataByTcp(BluetoothBytesFormatter.createUnbindCommand());
    }

    public void unbindThisDeviceByBle() {
        sendDataByBle(BluetoothBytesFormatter.createUnbindCommand());
    }

    public boolean isTcpConnected() {
        return mIsTcpConnected;
    }

    /**
     * Takes tasks one at a time and sends settings, image data and an optional timed completion
     * callback for each. It stops when it takes a Task without a bitmap or finds mInfo null, by
     * setting mTasks to null.
     */
    private class WorkThread extends Thread {

        @Override
        public void run() {
            // Re-reads the field on every pass, so setting mTasks to null in the else branch ends
            // the loop.
            while (mTasks != null) {
                Log.i("WorkThread", "");
                try {
                    // Blocks until addTasks or deal puts something in the queue.
                    mCurrentTask = mTasks.take();
                    if (mCurrentTask.getBitmap() != null && mInfo != null) {
                        // Page settings go only before tasks flagged as first; addTasks flags page
                        // 0 of each copy of a multi-page job.
                        if (mCurrentTask.isFirstBitmap()) {
                            // Level 5 goes out as level 4 with coefficient 150. Any other level
                            // goes as itself with coefficient 100, for example 3 is sent as level
                            // 3 with 100.
                            if (mCurrentTask.concentration == 5) {
                                setConcentrationCoefficiennt(150);
                                setConcentration(4);
                            } else {
                                setConcentrationCoefficiennt(100);
                                setConcentration(mCurrentTask.concentration);
                            }
                            // Any page type other than A4 or A5 gets the B5 setting.
                            int paperType = mCurrentTask.getPrintPageSizeType();
                            switch (paperType) {
                                case PAPER_SIZE_A4:
                                    sendDataByTcp(BluetoothBytesFormatter.createSettingPageA4());
                                    break;
                                case PAPER_SIZE_A5:
                                    sendDataByTcp(BluetoothBytesFormatter.createSettingPageA5());
                                    break;
                                default:
                                    sendDataByTcp(BluetoothBytesFormatter.createSettingPageB5());
                                    break;
                            }
                            if (mInfo != null && mInfo.isSupportCompress()) {
                                sendDataByTcp(new byte[]{});
                            } else {
                                sendDataByTcp(new byte[]{});
                            }
                        }
                        // Converted once and reused for every copy.
                        byte[] bytes = bitmap2Nv();
                        Log.d("ddd", "输入到文件里");
                        byte[] zipData = null;
                        // A cancelled task returns from run, which ends this worker thread while
                        // mTasks stays non-null.
                        for (int i = 0; i < mCurrentTask.getCount(); i++) {
                            if (mCurrentTask.isCancel) return;
                            if (mInfo == null) break;
                            if (mInfo.isSupportCompress()) {
                                // Compression runs once, for the first copy, and zipData is reused
                                // for the others.
                                if (zipData == null) {
                                    // 保留8字节头，其余数据按包大小分段压缩
                                    int start = 8;
                                    // Example: with packageSize 512 and 1208 bytes, the chunks are
                                    // 8–520, 520–1032 and 1032–1208. Each chunk is compressed
                                    // separately and appended after the 8 uncompressed header
                                    // bytes.
                                    zipData = Arrays.copyOfRange(bytes, 0, 8);
                                    int len = bytes.length;
                                    byte[] c;
                                    while (start < len) {
                                        // packageSize must be positive: with 0, end equals start
                                        // and the loop never advances.
                                        int end = start + mInfo.packageSize;
                                        if (end > len) {
                                            end = len;
                                        }
                                        byte[] b = Arrays.copyOfRange(bytes, start, end);
                                        c = XNvUtil.minilzoCompressData(b);
                                        // Appends the compressed chunk by copying both parts into
                                        // a new array on each pass.
                                        byte[] tmp = new byte[zipData.length + c.length];
                                        System.arraycopy(zipData, 0, tmp, 0, zipData.length);
                                        System.arraycopy(c, 0, tmp, zipData.length, c.length);
                                        zipData = tmp;
                                        start = end;
                                    }
                                }
                                sendDataByTcp(zipData);
                            } else {
                                sendDataByTcp(bytes);
                            }
                            paperRolling(1);
                        }
                        if (mInfo != null) {
                            if (mSpec.getModel().equals("")) {
                                paperRolling(3);
                            } else {
                                paperRolling(1);
                            }
                        }
                        // && binds before ||, so paperType 56 takes the estimate path even when
                        // mInfo is null or the printer supports callbacks.
                        if (mInfo != null && !mInfo.supportPrintCallback || mCurrentTask.paperType == 56) {
                            // 无打印完成回调时，按图片高度估算打印耗时后回调
                            int time = (int) (mCurrentTask.getBitmap().getHeight() * mSpec.getDotWidth() * 110);
                            // The delay is bitmap height × mSpec.getDotWidth() × 110 ms, truncated
                            // to int; for example, a dot width of 2 and a height of 100 give 22000
                            // ms. A separate thread sleeps so the worker can move on.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(time);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (mStateChangeListener != null) {
                                        mStateChangeListener.onPrintComplete();
                                    }
                                }
                            });
                            thread.start();
                        }
                        // Cleared so bitmap2Nv and other readers no longer see a finished task.
                        mCurrentTask = null;
                    } else {
                        // Stop path, reached by deal's empty Task or by mInfo being null. Pending
                        // tasks are discarded.
                        mTasks.clear();
                        mTasks = null;
                        mWorkThread = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("WorkThread", "打印机连接断开,工作线程关闭");
        }
    }

    /**
     * 使用Tcp连接，传递已连接打印机的参数
     *
     * @param model                      打印机型号
     * @param mac                        蓝牙地址
     * @param printerIP                  打印机IP
     * @param connectStateChangeListener 链接是否成功的监听
     */
    public void connectTCP(String model, String mac, String printerIP, ConnectStateChangeListener connectStateChangeListener) {
        // On success, also rebuilds the queue and mInfo, tells the listener, and removes the
        // connect, error and timeout listeners so later socket errors do not rerun the fallback.
        // On an error or a timeout, it reports failure and falls back to a BLE connect with the
        // same model and MAC.
        this.mConnectStateChangeListener = connectStateChangeListener;
        this.mPrinterIP = printerIP;
        createTcp(data -> {
            Log.i(TAG, "TCP 接收到打印机返回的指令： " + Arrays.toString(data));
            processReceivedData(data);
        }, result -> {
            mIsConnected = true;
            mIsTcpConnected = true;
            initPrinter(model, mac);
            mConnectStateChangeListener.onConnected();
            removeTcpClientListener();
        }, e -> {
            mIsTcpConnected = false;
            mConnectStateChangeListener.onConnectFailed();
            mTcpClient = null;
            mIsFirstConnect = false;
            connectBle(model, mac, connectStateChangeListener);
        }, e -> {
            mIsTcpConnected = false;
            mConnectStateChangeListener.onConnectFailed();
            mTcpClient = null;
            mIsFirstConnect = false;
            connectBle(model, mac, connectStateChangeListener);
        }, true);
    }

    /**
     * Tcp连接结果监听
     */
    public interface ConnectTcpListener {
        void onSuccess();

        /**
         * Called from the TCP error listener after mTcpClient has been nulled.
         */
        void onError(Exception e);

        void onFailed(Exception e);
    }

    /**
     * 使用Tcp连接
     *
     * @param printerIP     打印机IP
     * @param connectTcpListener Tcp连接监听器
     */
    public void connectTcpForDoSome(String printerIP, ConnectTcpListener connectTcpListener) {
        // Unlike connectTCP, leaves the queue and mInfo untouched and keeps the TCP listeners
        // installed after success.
        this.mPrinterIP = printerIP;
        createTcp(data -> {
            Log.i(TAG, "TCP 接收到打印机返回的指令： " + Arrays.toString(data));
            processReceivedData(data);
        }, result -> {
            mIsConnected = true;
            mIsTcpConnected = true;
            connectTcpListener.onSuccess();
        }, e -> {
            mIsTcpConnected = false;
            mTcpClient = null;
            connectTcpListener.onError(e);
        }, e -> {
            mIsTcpConnected = false;
            mTcpClient = null;
            connectTcpListener.onFailed(e);
        }, false);
    }

    /**
     * notifyConnectStateListener picks who hears about a missing IP: the stored connect listener
     * when true, the timeout listener when false.
     */
    private void createTcp(TcpClient.ReceivedDataListener receivedDataListener
            , TcpClient.SocketConnectListener onSocketConnectListener
            , TcpClient.TcpErrorListener tcpErrorListener
            , TcpClient.TcpErrorListener onTimeOutListener
            , boolean notifyConnectStateListener) {
        Log.i(TAG, "");
        // A live client is reused and success is reported at once. The new receive and error
        // listeners are not installed, so replies keep going to the listeners of the earlier call.
        if (isTcpExists()) {
            Log.i(TAG, "connectTCP: 已存在TcpClient");
            onSocketConnectListener.onResult(true);
        } else {
            // A client that exists but is no longer connected is closed before being replaced.
            if (mTcpClient != null) {
                mTcpClient.close();
                mTcpClient = null;
            }
            mTcpClient = new TcpClient(receivedDataListener);
            mTcpClient.setSocketConnectListener(onSocketConnectListener);
            mTcpClient.setTcpErrorListener(tcpErrorListener);
            mTcpClient.setTcpTimeOutListener(onTimeOutListener);
            // Losing the socket is reported as a cancelled print, and the client is closed.
            mTcpClient.setTcpDisconnectedListener(e -> {
                mStateChangeListener.onPrintCanceled();
                try {
                    closeTcp();
                } catch (Exception e1) {
                    Log.e(TAG, "onPrintCanceled: " + e1.getLocalizedMessage(), e1);
                }
            });
            // With no usable IP, no socket is attempted and mIsTcpConnected stays false.
            if (TextUtils.isEmpty(this.mPrinterIP) || this.mPrinterIP.equals("0.0.0.0")) {
                mIsTcpConnected = false;
                if (notifyConnectStateListener) {
                    mConnectStateChangeListener.onConnectFailed();
                } else {
                    onTimeOutListener.onError(new Exception("IP null"));
                }
            } else {
                mTcpClient.createConnect(this.mPrinterIP, 9100);
            }
        }
    }

    /**
     * 进行Tcp连接
     */
    protected void connectTCP() {
        // Used as the IP-query callback. It drops BLE first, so later traffic goes over TCP. On
        // success it only sets flags, because the TCP processor called onConnected before running
        // this.
        disconnectBle();
        createTcp(data -> {
            Log.i(TAG, "TCP 接收到打印机返回的指令： " + Arrays.toString(data));
            processReceivedData(data);
        }, result -> {
            this.mIsConnected = true;
            this.mIsTcpConnected = true;
        }, e -> {
            this.mIsTcpConnected = false;
            this.mTcpClient = null;
        }, e -> {
            this.mIsTcpConnected = false;
            this.mTcpClient = null;
        }, true);
    }

    /**
     * Closes the socket but keeps the object, so isTcpExists turns false while sendDataByTcp still
     * passes data to this client.
     */
    public void closeTcp() {
        if (this.mTcpClient != null) {
            this.mTcpClient.close();
        }
    }

    /**
     * The disconnect listener set in createTcp stays installed.
     */
    public void removeTcpClientListener() {
        try {
            if (this.mTcpClient != null) {
                this.mTcpClient.setSocketConnectListener(null);
                this.mTcpClient.setTcpTimeOutListener(null);
                this.mTcpClient.setTcpErrorListener(null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs every payload in full, including complete print images.
     */
    protected void sendDataByTcp(byte[] bytes) {
        if (mTcpClient != null) {
            Log.w(TAG, "TCP通道发送数据" + Arrays.toString(bytes));
            mTcpClient.send(bytes);
        }
    }

    protected void sendDataByBle(byte[] bytes) {
        if (mBluetooth != null) {
            mBluetooth.write(bytes);
        }
    }

    private void initPrinter() {
        sendDataByTcp(BluetoothBytesFormatter.createInitPrinterBytes());
    }

    /**
     * Queuing happens later in the FREE_STATE callback. A second print call before the answer
     * replaces the waiting task.
     */
    @Override
    public void print(Task task) {
        mTempTask = task;
        queryFreeState();
    }

    /**
     * Only the bitmap-list and single-bitmap forms are queued; a task carrying only bytes passes
     * the first check but is not added. Nothing is queued after the worker has stopped and nulled
     * mTasks.
     */
    private void addTasks(Task task) {
        if (task.getBitmaps() != null || task.getBitmap() != null || task.getBytes() != null) {
            synchronized (this) {
                if (mTasks == null) return;
                if (task.getBitmaps() != null && task.getBitmaps().size() > 0) {
                    // Copies loop outside pages, so count 2 with pages [p0, p1] queues p0, p1, p0,
                    // p1, with the first-page flag on each p0. Sub-tasks copy level,
                    // concentration, type, threshold and page size from the parent.
                    for (int i = 0; i < task.getCount(); i++) {

                        ArrayList<Bitmap> bitmaps = task.getBitmaps();
                        for (int j = 0; j < bitmaps.size(); j++) {
                            Task subTask = new Task().setBitmap(bitmaps.get(j))
                                    .setPrintLevel(task.printLevel)
                                    .setConcentration(task.concentration)
                                    .setPrintType(task.printType)
                                    .setThreshold(task.getThreshold())
                                    .setIsFirstBitmap(j == 0)
                                    .setPrintPageSizeType(task.getPrintPageSizeType());
                            mTasks.add(subTask);
                        }
                    }
                } else if (task.getBitmap() != null) {
                    mTasks.add(task);
                }
            }
        }
    }


    /**
     * 将bitmap转为nv文件数据
     *
     * @return nv数据
     */
    protected byte[] bitmap2Nv() {
        // Reads mCurrentTask, so it is meaningful only on the worker thread while a task is
        // current. A task width of 0 is passed as 0 dots; otherwise getPrintLength_dot converts
        // it.
        Bitmap printCurrentTaskBitmap = handlerPrintBitmap(mCurrentTask.getBitmap(), mCurrentTask.getPrintPageSizeType());
        int width_dot;
        if (mCurrentTask.getWidth() == 0) {
            width_dot = 0;
        } else {
            width_dot = getPrintLength_dot(mCurrentTask.getWidth());
        }
        // printLevel 16 selects the 16-level encoder. Any other level uses the threshold encoder
        // with compression and packet size taken from mInfo.
        if (mCurrentTask.printLevel != 16) {
            return XNvUtil.bitmap2Nv(printCurrentTaskBitmap, width_dot, mCurrentTask.printType, mCurrentTask.getThreshold(),
                    getPrinterSpec().getWidth_dot(), this.mInfo.isSupportCompress(), this.mInfo.getPackageSize());
        } else {
            return XNvUtil.get16LevelBytes(printCurrentTaskBitmap, width_dot);
        }
    }

    /**
     * 对需要打印的图片进行处理
     */
    public static Bitmap handlerPrintBitmap(Bitmap bitmap, int pageSizeType) {
        // Pads images narrower than the page with white so they are centred, in dots. The width
        // tests use the bitmap as passed in, before any rotation.
        Bitmap printBitmap = bitmap;
        switch (pageSizeType) {
            case PAPER_SIZE_A4:
                if (bitmap.getWidth() < A4_FULL_WIDTH_DOT) {
                    // A4 example: 1200 wide and 1000 tall gives xBorder (2296 − 1000) / 2 = 648
                    // and yBorder (1680 − 1200) / 2 = 240. The width test keeps yBorder positive,
                    // and max clamps xBorder to 0 for images taller than 2296. Wider images are
                    // cropped instead of padded.
                    int xBorder = printBitmap.getHeight();
                    xBorder = (WifiPrinter.A4_FULL_HEIGHT_DOT - xBorder) / 2;
                    xBorder = Math.max(xBorder, 0);
                    int yBorder = (WifiPrinter.A4_FULL_WIDTH_DOT - printBitmap.getWidth()) / 2;
                    printBitmap = XNvUtil.addWhiteBorder(printBitmap, xBorder, 0, 0, yBorder);
                } else {
                    printBitmap = BitmapUtil.cropBitmapVer(printBitmap, 40);
                }
                break;
            case PAPER_SIZE_A5:
                // A5 is rotated 90 degrees first. For an 800×1000 input, the rotated image is
                // 1000×800, so xBorder is (1152 − 800) / 2 = 176 and yBorder is (1680 − 1000) / 2
                // = 340.
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                printBitmap = Bitmap.createBitmap(printBitmap, 0, 0, printBitmap.getWidth(), printBitmap.getHeight(), matrix, false);
                if (bitmap.getWidth() < A5_FULL_WIDTH_DOT) {
                    int xBorder = printBitmap.getHeight();
                    xBorder = (WifiPrinter.A5_FULL_WIDTH_DOT - xBorder) / 2;
                    xBorder = Math.max(xBorder, 0);
                    int yBorder = (WifiPrinter.A5_FULL_HEIGHT_DOT - printBitmap.getWidth()) / 2;
                    printBitmap = XNvUtil.addWhiteBorder(printBitmap, xBorder, 0, 0, yBorder);
                }
                break;
            default:
                // B5 pads without rotation. The width test keeps yBorder positive, and only
                // xBorder needs clamping, for images taller than 2000.
                if (bitmap.getWidth() < B5_FULL_WIDTH_DOT) {
                    int yBorder = (WifiPrinter.B5_FULL_WIDTH_DOT - printBitmap.getWidth()) / 2;
                    int xBorder = (WifiPrinter.B5_FULL_HEIGHT_DOT - printBitmap.getHeight()) / 2;
                    xBorder = Math.max(xBorder, 0);
                    printBitmap = XNvUtil.addWhiteBorder(printBitmap, xBorder, 0, 0, yBorder);
                }
                break;
        }
        return printBitmap;
    }


    /**
     * 固件更新，需要先解压缩打印机配置文件，从中获取匹配当前打印机属性的的固件文件
     *
     * @param log                  固件压缩包文件
     * @param updateResultListener 固件升级结果监听
     */
    @Override
    public void update(final File log, final UpdateListener updateResultListener) {
        // Unzips into the archive's own folder. It then needs a .log properties file there whose
        // Printer value matches mSpec's model, and a .bin file. Listener codes are 2 when
        // unzipping fails, 1 on model mismatch, a length that is not a multiple of 4 or a CRC
        // mismatch, and 0 on a CRC match.
        try {
            ZipUtil.unZipFolder(log, log.getParentFile().getPath());
        } catch (Exception e) {
            Log.e(TAG, "update: " + e.getLocalizedMessage(), e);
            UpdateListener updateListener = updateResultListener;
            updateListener.onUpdateResult(2);
            return;
        }
        // Lists everything in the folder, including the archive itself and any files already
        // there.
        File[] filesTree = log.getParentFile().listFiles();
        int deviceTypeMachedSign = 0;
        for (int i = 0; i < filesTree.length; ++i) {
            String name = filesTree[i].getName();
            String[] hz = name.split("\\.");
            // Only the text after the last dot is compared, so "a.b.log" counts as a log file.
            if (hz.length > 0 && hz[hz.length - 1].equals("log")) {
                HashMap<String, String> nvParam = getProperty(filesTree[i]);
                if (nvParam.get("Printer") != null) {
                    String mMachineModel = mSpec.getModel();
                    if (mMachineModel.equals("")) {
                        mMachineModel = "";
                    }
                    if (nvParam.get("Printer").equals(mMachineModel)) {
                        deviceTypeMachedSign = 1;
                        break;
                    }
                }
            }
        }

        if (deviceTypeMachedSign == 0) {
            updateResultListener.onUpdateResult(1);
            return;
        }

        File file = null;

        // Takes the first .bin in listing order; file stays null if there is none.
        for (int i = 0; i < filesTree.length; ++i) {
            String name = filesTree[i].getName();
            String[] hz = name.split("\\.");
            if (hz[hz.length - 1].equals("bin")) {
                file = filesTree[i];
                break;
            }
        }

        byte[] updateBytes = ZipUtil.getFileBytes(file);


        Log.i(getClass().getSimpleName(), "update: bluetooth is:" + mInfo.bluetoothType);


        updateForNormal(updateBytes, updateResultListener);
    }

    /**
     * 固件升级
     *
     * @param data                 升级文件的数据
     * @param updateResultListener 固件升级结果监听
     */
    private void updateForNormal(byte[] data, UpdateListener updateResultListener) {
        // CRC is computed over the whole image before sending and kept in mCrc32 for the printer's
        // reply.
        mCrc32 = ZipUtil.int2Bytes(ZipUtil.getCRC32(data));
        int useLength;
        // For example, 1024 bytes pass and 1026 bytes report 1.
        if ((data.length % 4) == 0) {
            useLength = data.length;
        } else {
            updateResultListener.onUpdateResult(1);
            return;
        }

        // A cancel requested before this point stops the update without erasing or reporting.
        if (mIsCancel) {
            mIsCancel = false;
            return;
        }


        if (!erase(useLength)) {
            return;
        }
        try {
            // Blocks the calling thread for 4800 ms between the erase command and the image data.
            Thread.sleep(4800);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before sending, so a CRC reply arriving during or after the transfer finds it.
        mUpdateListener = updateResultListener;
        sendDataByTcp(data);
    }

    /**
     * Reads key=value lines. Lines without '=' are skipped, and text after a second '=' is lost,
     * so "a=b=c" maps a to b. A read error returns whatever was parsed before it.
     */
    private HashMap<String, String> getProperty(File propertyFile) {
        HashMap<String, String> map = new HashMap<>();
        try {
            InputStream is = new FileInputStream(propertyFile);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            String[] vars;
            while ((line = reader.readLine()) != null) {
                vars = line.split("=");
                if (vars.length > 1) {
                    map.put(vars[0].trim(), vars[1].trim());
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * 固件升级检查传输的数据校验码
     *
     * @param crcData 校验码
     */
    private void crc32(byte[] crcData) {
        // Called from command 10 of the Bluetooth processor with the reply bytes already reversed.
        // A pending cancel suppresses both the reply and the result.
        if (mIsCancel) {
            mIsCancel = false;
            return;
        }
        // Compares against mCrc32 from ZipUtil.int2Bytes; the result is 0 on match and 1
        // otherwise.
        boolean result = ByteUtil.equal(crcData, mCrc32);
        if (result) {
            sendDataByTcp(new byte[]{});
            if (mUpdateListener != null) {
                mUpdateListener.onUpdateResult(0);
                mUpdateListener = null;
            }
        } else {
            sendDataByTcp(new byte[]{});
            if (mUpdateListener != null) {
                mUpdateListener.onUpdateResult(1);
                mUpdateListener = null;
            }
        }
    }

    /**
     * 设备擦除指令
     *
     * @param length 程序大小
     * @return 生成指令是否成功
     */
    private boolean erase(int length) {
        // Sends the erase command followed by the length with its four bytes reversed: b0 b1 b2 b3
        // from int2Bytes go out as b3 b2 b1 b0.
        if ((length % 4) == 0) {
            byte[] lengthByte = ZipUtil.int2Bytes(length);
            byte temp = lengthByte[0];
            lengthByte[0] = lengthByte[3];
            lengthByte[3] = temp;
            temp = lengthByte[1];
            lengthByte[1] = lengthByte[2];
            lengthByte[2] = temp;
            sendDataByTcp(INS_SPACE);
            sendDataByTcp(lengthByte);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void cancelUpdate() {
        // Takes effect only at the next check in updateForNormal or crc32.
        mIsCancel = true;
    }

    protected boolean isSupportFeedPaper() {
        return false;
    }

    @Override
    public void setPaperType(int type) {

    }

    private void paperRolling(int line) {
    }

    /**
     * 空格指令
     *
     * @param count
     */
    @Override
    public void space(float count) {

    }

    /**
     * Tcp接收数据的处理类
     */
    private class TcpInstructionProcessor implements BaseInstructionProcessor {

        @Override
        public void process(byte[] data) {
            // Decodes the packet as UTF-8 text and tests it against each pattern in order; only
            // the first matching branch runs.
            String content = new String(data, StandardCharsets.UTF_8);
            Log.i(TAG, "" + content);
            // ERR004 runs the same callback as "$OK,Opened$", so both replies continue into the
            // Wi-Fi setting flow.
            if (content.contains("ERR004")) {
                DealProcessorCallbackHandler.INSTANCE.runCallback(CALLBACK_KEY_INTO_SETTING_WIFI);
            } else if (content.contains("")) {
                try {
                    mPrinterIP = content.substring(content.indexOf("") + 4, content.indexOf("") - 1)
                            .replace("\r", "")
                            .replace("\n", "");
                    if(!mPrinterIP.equals("0.0.0.0")){
                        mIsConnected = true;
                        mIsNetworkConnected = true;
                        disconnectBle();
                        mConnectStateChangeListener.onConnected();
                        DealProcessorCallbackHandler.INSTANCE.runCallback(CALLBACK_KEY_QUERY_IP);
                    }else{
                        mConnectStateChangeListener.onConnectFailed();
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed is treated as a failed connection.
                    Log.e(TAG, "获取到打印机IP: " + e.getLocalizedMessage(), e);
                    mIsConnected = false;
                    mIsNetworkConnected = false;
                    disconnectBle();
                    mConnectStateChangeListener.onConnectFailed();
                }
            } else if (content.contains("$OK,Opened$")) {
                DealProcessorCallbackHandler.INSTANCE.runCallback(CALLBACK_KEY_INTO_SETTING_WIFI);
            } else if (content.startsWith(new String(new byte[]{26, 29}))) {
                // A last byte of 0 means free; any other value leads to onPrinterBusy.
                isPrintFree = data[data.length - 1] == 0x00;
                DealProcessorCallbackHandler.INSTANCE.runCallback(CALLBACK_KEY_FREE_STATE);
            } else if (content.startsWith(new String(new byte[]{26, (byte) 0x32}))) {
                // A last byte of 1 means an admin password exists. AT mode is then closed.
                mIsAdminAlreadyExists = data[data.length - 1] == 0x01;
                closeAT();
            } else if (content.contains(new String(new byte[]{}))) {
                intoWifiSetting();
            }
        }
    }

    /**
     * 蓝牙打印机接收数据的处理类
     */
    private class BluetoothInstructionProcessor implements BaseInstructionProcessor {

        @Override
        public void process(byte[] data) {
            // A buffer can hold several records back to back. Each call returns the index just
            // past the record it read, and an exception stops parsing the rest.
            int index = 0;
            // A trailing single byte is never parsed. For example, {26, 6, −120} reads a no-paper
            // record and ends at index 3.
            while (index < data.length - 1) {
                try {
                    index = process(data, index);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        /**
         * Skips an optional leading 26, reads the command byte and then its payload. An unknown
         * command consumes the rest of the buffer.
         */
        private int process(byte[] data, int startIndex) {
            byte order;
            int index = startIndex;
            if (data[index] == 26) {
                index += 1;
            }
            int cIndex;
            order = data[index++];
            switch (order) {
                case 3:
                    cIndex = index;
                    byte sate = data[cIndex++];
                    switch (sate) {
                        case -88:
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onOverheaStatetChange(false);
                            }
                            break;
                        case -87:
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onOverheaStatetChange(true);
                            }
                            break;
                    }
                    index = cIndex;
                    break;
                case 4:
                    cIndex = index;
                    int power = data[cIndex++];
                    // −95, −94 and −93 map to 10, 5 and 3 and are also reported as low power. Any
                    // other byte is passed raw to the battery callback, which is cleared after one
                    // use.
                    switch (power) {
                        case -95:
                            power = 10;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onLowPower(10);
                            }
                            break;
                        case -94:
                            power = 5;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onLowPower(5);
                            }
                            break;
                        case -93:
                            power = 3;
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onLowPower(3);
                            }
                            break;
                    }
                    // One-shot: a later battery record is not delivered unless getBattery
                    // registers a callback again.
                    if (mBatteryCallbark != null) {
                        mBatteryCallbark.onBattery(power);
                        mBatteryCallbark = null;
                    }
                    index = cIndex;
                    break;
                case 5:
                    cIndex = index;
                    byte coverOpen = data[cIndex++];
                    switch (coverOpen) {
                        case -103:
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onCoverStateChange(true);
                            }
                            break;
                        case -104:
                            if (mStateChangeListener != null) {
                                mStateChangeListener.onCoverStateChange(false);
                            }
                            break;
                    }
                    index = cIndex;
                    break;
                case 6:
                    cIndex = index;
                    byte hasPaper = data[cIndex++];
                    // Any byte except −120 counts as paper present. Throws if mInfo is null.
                    if (hasPaper != -120) {
                        mInfo.hasPaper = true;
                        if (mStateChangeListener != null) {
                            mStateChangeListener.onPaperStateChange(true);
                        }
                    } else {
                        mInfo.hasPaper = false;
                        if (mStateChangeListener != null) {
                            mStateChangeListener.onPaperStateChange(false);
                        }
                    }
                    index = cIndex;
                    break;
                case 7:
                    cIndex = index;
                    // Three signed bytes joined with dots, so 1, 2, 3 gives "1.2.3" and a byte
                    // above 127 prints as negative. The binding query then continues the chain.
                    byte mainVersion = data[cIndex++];
                    StringBuilder sb = new StringBuilder();
                    sb.append(mainVersion);
                    for (int i = 0; i < 2; i++) {
                        byte v = data[cIndex++];
                        sb.append("." + v);
                    }
                    mInfo.setFirmwareVersion(sb.toString());

                    queryBindingState();
                    index = cIndex;
                    break;
                case 8:
                    // Copies 15 bytes starting right after the command byte. For a record at 0
                    // with a leading 26, it reads data[2..16] and index ends at 3 + 14 = 17. The
                    // String uses the platform default charset.
                    byte[] snByte = new byte[15];
                    cIndex = index + 1;
                    System.arraycopy(data, index, snByte, 0, snByte.length);
                    index = cIndex;
                    String sn = new String(snByte);
                    mInfo.sn = sn;
                    if (mSnCallback != null) {
                        mSnCallback.onGetSn(sn);
                        mSnCallback = null;
                    }
                    queryFirmwareVersion();
                    //缓存新的sn
                    QuinApi.getContext().getSharedPreferences("Printer", Context.MODE_PRIVATE)
                            .edit().putString("LastSn", sn).apply();
                    // Together with cIndex = index + 1, this moves index past all 15 SN bytes.
                    index += 14;
                    break;
                case 9:
                    // Power-off time is stored as the signed byte value.
                    int pwoff = data[index++];
                    mInfo.setPoweroffTime(pwoff);
                    break;
                case 10:
                    byte[] crcDatas;
                    // data.length is the whole packet: a 4-byte packet carries a 2-byte CRC, and
                    // anything else a 4-byte one. Bytes are stored in reverse order.
                    if (data.length == 4) {
                        crcDatas = new byte[2];
                    } else {
                        crcDatas = new byte[4];
                    }
                    for (int i = crcDatas.length - 1; i >= 0; i--) {
                        crcDatas[i] = data[index++];
                    }
                    crc32(crcDatas);
                    break;
                case 11:
                    cIndex = index;
                    // −72 reports a cancelled print and closes the TCP client.
                    // mStateChangeListener is not null-checked here.
                    byte stop = data[cIndex++];
                    if (stop == -72) {
                        mStateChangeListener.onPrintCanceled();
                        try {
                            closeTcp();
                        } catch (Exception e) {
                            Log.e(TAG, "onPrintCanceled: " + e.getLocalizedMessage(), e);
                        }
                    }
                    index = cIndex;
                    break;
                case 15:
                    // A length byte of 12 reports print completion only for printers that support
                    // the callback; otherwise the worker's timed estimate reports it.
                    int nlen = data[index++];
                    if (nlen == 12) {
                        try {
                            if (mInfo.supportPrintCallback && mStateChangeListener != null && !"".equals(QuinApi.getPrinter().getPrinterSpec().getModel())) {
                                mStateChangeListener.onPrintComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    // Ends the outer loop in process(byte[]) by moving index to the end of the
                    // buffer.
                    index = data.length;
                    break;
            }
            return index;
        }
    }


}
