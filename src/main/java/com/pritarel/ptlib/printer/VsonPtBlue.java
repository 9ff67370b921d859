/*
 * Manages one RFCOMM connection to a Bluetooth printer: it scans over BLE, opens and retries the
 * socket, frames outgoing payloads, parses printer frames and drives a packet-by-packet print or
 * firmware (OTA) transfer. A cached thread pool runs the blocking connect and read loop and a
 * write loop that drains sendQueue, while a main-looper Handler turns parsed frames and internal
 * events into callback calls. Received bytes go from the read loop to the handler's
 * MSG_DATA_RECEIVED case and then to handleFrame, which updates shared fields (packetIndex,
 * ackPending, waitingForDevice, busy) that scheduleSend and sendNextPacket read to decide whether
 * to send the next packet. Printer status and capabilities are also copied into static
 * VsonPtConfig fields. The connected flag, output stream and loop flags are static, so every
 * instance shares them; getInstance supplies a lazily created one.
 */
package com.pritarel.ptlib.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pritarel.ptlib.impl.PtBleScanCallBack;
import com.pritarel.ptlib.impl.PtConnectCallBack;
import com.pritarel.ptlib.impl.PtDataTransitCallBack;
import com.pritarel.ptlib.impl.PtOtaTransitCallBack;
import com.pritarel.ptlib.impl.PtStateCheckCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bluetooth printer connection using Bluetooth SPP (RFCOMM).
 *
 * <p>This class handles device scanning, bonding, socket connection, packet
 * framing, printing flow control, status polling and OTA firmware
 * transfer.  Callbacks are delivered via a Handler on the main
 * {@link android.os.Looper}.</p>
 */
public class VsonPtBlue {

    /** Connect timeout in milliseconds for an already bonded device. */
    public static final int DEFAULT_CONNECT_TIME = 10 * 1000;

    public static final int DEFAULT_CHIP_TYPE = 1;

    /**
     * Connection-state machine for the SPP socket lifecycle.
     *
     * <ul>
     *   <li>{@link #CONNECTED} – the socket is active and data can flow.</li>
     *   <li>{@link #FREE} – the socket is closed or not yet opened.</li>
     * </ul>
     */
    public enum ConnectState {
        CONNECTED, FREE
    }

    /** Handler message code: socket connection attempt failed. */
    private final int MSG_CONNECT_FAIL = 1;
    /** Handler message code: socket connection succeeded. */
    private final int MSG_CONNECT_SUCCESS = 2;
    /** Handler message code: incoming bytes received from the printer. */
    private final int MSG_DATA_RECEIVED = 4;
    /** Handler message code: printer is preparing to receive print data. */
    private final int MSG_PREPARE = 5;
    /** Handler message code: data transit in progress. */
    private final int MSG_TRANSITING = 6;
    /** Handler message code: data transit completed successfully. */
    private final int MSG_FINISH = 8;
    /** Handler message code: printer state check failed. */
    private final int MSG_STATE_NG = 9;
    /** Handler message code: printer state check passed. */
    private final int MSG_STATE_OK = 10;
    /** Handler message code: battery state changed. */
    private final int MSG_ELECTRICITY_CHANGE = 11;
    /** Handler message code: paper-out sensor state changed. */
    private final int MSG_PAPER_STATE_CHANGE = 12;
    /** Handler message code: high-temperature state changed. */
    private final int MSG_HIGH_TEMP_CHANGE = 13;
    /** Handler message code: low-power state changed. */
    private final int MSG_LOW_POWER_CHANGE = 14;
    /** Handler message code: Bluetooth link disconnected. */
    private final int MSG_DISCONNECTED = 15;
    /** Handler message code: printing state check error. */
    private final int MSG_PRINTING_ERROR = 16;
    /** Handler message code: OTA order acknowledgement received from the printer. */
    private final int MSG_OTA_ORDER_RECEIVED = 17;
    /** Handler message code: OTA firmware update completed successfully. */
    private final int MSG_OTA_SUCCESS = 18;
    /** Handler message code: OTA transfer progress update. */
    private final int MSG_OTA_PROGRESS = 19;

    /**
     * Becomes true only after a status frame (command 01) with more than nine fields is parsed,
     * not when the socket opens; isHasConnected and several guards read it, while sendBytes checks
     * connectState instead.
     */
    private static boolean connected = false;
    /**
     * Created lazily by getInstance and cleared by doFinishExit, so the next getInstance call
     * builds a fresh object with a new adapter lookup and executor.
     */
    private static VsonPtBlue instance;
    /** True while the write loop is running. */
    private static boolean printing = false;
    /** True while the read loop is running. */
    private static boolean readingData = false;
    /**
     * Static stream set by connectSocket once the socket connects and used by writePackets, which
     * closes it and sets it to null when its loop ends.
     */
    private static OutputStream outputStream;
    /**
     * FREE until socket.connect returns in connectSocket, and reset by closeSocket; sendBytes
     * refuses to queue anything unless this is CONNECTED.
     */
    private static ConnectState connectState = ConnectState.FREE;

    /** Local Bluetooth adapter used for scanning and connecting. */
    private BluetoothAdapter bluetoothAdapter;
    /** MAC address of the target printer. */
    private String macAddress;
    /** SPP RFCOMM socket bound to the remote printer. */
    private BluetoothSocket socket;
    /** Context used to start activities and register broadcasts. */
    private Context context;

    /** Remote device name (raw, may include a "#" suffix). The part before "#" is stored in {@link VsonPtConfig#ptType}. */
    private String deviceName;

    /** Executor running the connect, read and write loops. */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds unframed payloads (commands or packet data); writePackets adds the AA AA header and
     * trailer when it writes them. Cleared before a new print or OTA transfer so older queued
     * commands are not sent in the middle of it.
     */
    private Queue<byte[]> sendQueue = new LinkedBlockingQueue<>();

    /**
     * Entries of the form name@address gathered during one scan, without duplicates; the timeout
     * task passes this list to onScanFinish.
     */
    private List<String> foundDevices;

    /** Android 5.0+ BLE scan callback, created on the first scan and reused. */
    private ScanCallback leScanCallback;
    private BluetoothAdapter.LeScanCallback legacyScanCallback;
    /**
     * Built once with a single empty filter, which matches every advertisement.
     */
    private List<ScanFilter> scanFilters;
    private ScanFilter.Builder scanFilterBuilder;
    /**
     * Kept after the first call; getScanSettings builds a new ScanSettings from it each time.
     */
    private ScanSettings.Builder scanSettingsBuilder;

    /**
     * Scan listener; its isTargetBtPt also filters which device names are reported.
     */
    private PtBleScanCallBack scanCallBack;
    /**
     * Set by startConnect; receives connection, bond, sensor-change and printing-error events.
     */
    private PtConnectCallBack connectCallBack;
    /**
     * Set by checkOtaOrder; receives the order answer, progress and success.
     */
    private PtOtaTransitCallBack otaCallBack;
    /**
     * Set by printFinalPicture or sendOtaPerData; receives onPrepare, onTransiting and onFinish.
     */
    private PtDataTransitCallBack dataCallBack;
    /**
     * Set by doPrinterCheck; receives onStateOk or onStateNg.
     */
    private PtStateCheckCallBack stateCallBack;

    // ---- Printer capability / status flags (parsed from status frames) ----

    /** Whether the printer currently reports low battery. */
    private boolean lowPower;
    /** Whether the printer is in high-temperature protection mode. */
    private boolean highTemp;
    /** Whether the printer cover is open. */
    private boolean coverOpen;
    /** Whether the paper-out sensor is active (out of paper). */
    private boolean paperOut;
    /**
     * Raw value of status field 5. In parseStatusFrame, 0 selects the flow where a status answer
     * after the last packet ends the print; any other value uses print-status queries and polling.
     * A 04 frame with 00 resets it to 0.
     */
    private int sendMode;

    /**
     * DEFAULT_CONNECT_TIME for a bonded device, 30 s more otherwise; the retry window in
     * connectSocket and the choice between onBoundFail and onConnectFail in connectTimeoutRunnable
     * both depend on which value is set.
     */
    private long connectTimeout = DEFAULT_CONNECT_TIME;
    /**
     * Wall-clock start of the current connect attempt; connectSocket subtracts it from the current
     * time to decide whether to retry.
     */
    private long connectStartTime = 0;

    /** True while a BLE scan is in progress. */
    private boolean scanning = false;
    /** Receiver for Bluetooth bond-state and ACL disconnect broadcasts. */
    private BroadcastReceiver bondReceiver = null;

    /** Indicates whether a print/OTA transfer is currently in progress. */
    private boolean busy = false;
    /** Tracks whether the printer responded to the state check (0xAC) command. */
    private boolean printerCheckAnswered = false;
    /** True once the printer has answered the OTA order (0x80). */
    private boolean otaOrderPending = false;
    /** True while sending is paused until the printer is ready again. */
    private boolean waitingForDevice = false;

    /**
     * Line width in dots from status fields 3 and 4; printFinalPicture divides each packet's image
     * bits by it to get rows per packet. Stays 384 until the first status frame arrives.
     */
    private int dotsPerLine = 384;
    /**
     * Packets of the current print or OTA transfer, null when idle; many checks read null here as
     * "no transfer running".
     */
    private byte[][] printData;
    /**
     * True from sendOtaPerData until MSG_OTA_SUCCESS; it changes what scheduleSend does after the
     * last packet and which frames writePackets lets advance the flow.
     */
    private boolean sendingOta = false;
    /**
     * For a print this is the sum of the row counts of all packets, not the number of packets, and
     * it is sent as the total in the print header.
     */
    private int totalPackets = 0;
    /**
     * Progress counted in rows: sendNextPacket sends printData[packetIndex / rowsPerPacket] and
     * then adds rowsPerPacket, so with 4 rows per packet an index of 8 means packet 2 is next. The
     * a5, a4 and 81 frames overwrite it with the printer's own position so sending resumes there.
     */
    private int packetIndex = 0;
    /**
     * Value taken from a5 or a4 frames (or the position of an 81 frame) and sent back in the print
     * header.
     */
    private int resumeIndex = 0;
    /**
     * Upper clamp for explicit energy values; levels 0 to 2 use preset values instead of clamping.
     */
    private int maxEnergy = 39;
    private int minEnergy = 10;
    /**
     * Starts at maxEnergy (39) until a print sets it.
     */
    private int printEnergy = maxEnergy;
    /**
     * Rows carried by one print packet, recomputed in printFinalPicture; sendOtaPerData sets it to
     * 1 so each OTA chunk counts as one step.
     */
    private int rowsPerPacket = 4;
    /**
     * True once all packets are sent and the final status query is outstanding; while set,
     * scheduleSend and startDataSend do nothing and a sendMode-0 status answer completes the
     * print. Most printer frames clear it.
     */
    private boolean ackPending = false;
    /**
     * When true, writePackets sleeps delayMs after each data packet before scheduling the next
     * one. configurePrinter and an accepted OTA order set it; the OTA end frame clears it.
     */
    private boolean needDelay = false;
    /**
     * Pause length in milliseconds; closeSocket resets it to 15 and configurePrinter may change
     * it.
     */
    private int delayMs = 15;

    /**
     * Scan length in milliseconds before the delayed task in startScan2 stops the scan.
     */
    private final int TIME_OUT = 6000;

    /** Main-thread Handler used to dispatch callbacks on the UI thread. */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread; each message code maps to one callback, and a case whose
            // callback is null does nothing beyond its own state changes.
            switch (msg.what) {
                case MSG_CONNECT_FAIL:
                    if (connectCallBack != null) {
                        connectCallBack.onConnectFail();
                    }
                    break;
                case MSG_CONNECT_SUCCESS:
                    if (connectCallBack != null) {
                        connectCallBack.onConnectSuccess(deviceName);
                    }
                    break;
                case MSG_DATA_RECEIVED:
                    // The read loop only forwards buffers longer than five bytes that start AA AA.
                    byte[] receiveInfo = (byte[]) msg.obj;
                    if (receiveInfo != null && receiveInfo.length >= 5) {
                        // Byte 2 is the payload length, read unsigned; for a 10-byte buffer with
                        // byte 2 equal to 0x04, bytes 3 to 6 become the frame.
                        int dataLength = receiveInfo[2] & 0xFF;
                        // Empty payloads and lengths claiming more bytes than were read are
                        // skipped, so the loop below never reads past the buffer.
                        if (dataLength == 0 || dataLength + 3 > receiveInfo.length) {
                            break;
                        }
                        // Each payload byte becomes a lowercase two-digit hex string, e.g. 0xAC
                        // gives "ac" and 0x01 gives "01"; handleFrame matches commands and parses
                        // fields from these strings.
                        String[] rs = new String[dataLength];
                        for (int i = 3; i < dataLength + 3; i++) {
                            rs[i - 3] = String.format("%02x", receiveInfo[i]);
                        }
                        handleFrame(rs);
                    }
                    break;
                case MSG_PREPARE:
                    if (dataCallBack != null) {
                        dataCallBack.onPrepare();
                    }
                    break;
                case MSG_TRANSITING:
                    if (dataCallBack != null) {
                        dataCallBack.onTransiting();
                    }
                    break;
                case MSG_FINISH:
                    if (dataCallBack != null) {
                        dataCallBack.onFinish();
                    }
                    // Clears the static bitmap held in VsonPtConfig once the print is reported
                    // finished.
                    VsonPtConfig.printBitmap = null;
                    System.gc();
                    break;
                case MSG_STATE_NG:
                    if (stateCallBack != null) {
                        stateCallBack.onStateNg();
                    }
                    break;
                case MSG_STATE_OK:
                    if (stateCallBack != null) {
                        stateCallBack.onStateOk();
                    }
                    break;
                case MSG_ELECTRICITY_CHANGE:
                    if (connectCallBack != null) {
                        // arg1 and arg2 are fields 1 and 2 of the 06 frame; arg1 equal to 1 is
                        // passed as the boolean.
                        connectCallBack.onPtElectricityChange(msg.arg1 == 1, msg.arg2);
                    }
                    break;
                case MSG_PAPER_STATE_CHANGE:
                    if (connectCallBack != null) {
                        // Reports the paperOut field rather than msg.arg1; the d1 case and
                        // parseStatusFrame set that field before sending this message.
                        connectCallBack.onPaperStateChange(paperOut);
                    }
                    break;
                case MSG_HIGH_TEMP_CHANGE:
                    if (connectCallBack != null) {
                        connectCallBack.onHighTempStateChange(highTemp);
                    }
                    break;
                case MSG_LOW_POWER_CHANGE:
                    if (connectCallBack != null) {
                        connectCallBack.onLowPowerStateChange(lowPower);
                    }
                    break;
                case MSG_DISCONNECTED:
                    if (connectCallBack != null) {
                        connectCallBack.onDisconnected();
                    }
                    break;
                case MSG_PRINTING_ERROR:
                    // Map the printer's error code to the code reported to the caller
                    int code;
                    // Printer code 4 becomes 1, 6 becomes 2, the busy code 345 sent by this class
                    // passes through, and any other code becomes 1; arg2 is the detail field of an
                    // ad frame, -1 when absent, or 0 for busy reports.
                    if (msg.arg1 == 4) {
                        code = 1;
                    } else if (msg.arg1 == 6) {
                        code = 2;
                    } else if (msg.arg1 == 345) {
                        code = 345;
                    } else {
                        code = 1;
                    }
                    if (connectCallBack != null) {
                        connectCallBack.onPrintingStateCheckError(code, msg.arg2);
                    }
                    break;
                case MSG_OTA_ORDER_RECEIVED:
                    if (otaCallBack != null) {
                        // arg1 is field 1 of the 80 frame; only 1 is reported as accepted.
                        otaCallBack.onPtOtaOrderReceived(msg.arg1 == 1);
                    }
                    break;
                case MSG_OTA_SUCCESS:
                    if (otaCallBack != null) {
                        otaCallBack.onPtOtaSuccess();
                    }
                    // Resets transfer state so the next print or OTA starts from packet 0; by the
                    // time this runs, the 82 case has already called disConnectBle.
                    otaOrderPending = false;
                    sendingOta = false;
                    ackPending = false;
                    packetIndex = 0;
                    busy = false;
                    printData = null;
                    resumeIndex = 0;
                    break;
                case MSG_OTA_PROGRESS:
                    if (otaCallBack != null) {
                        // arg1 is a percentage from the progress thread in startDataSend, at most
                        // 99.
                        otaCallBack.onPtOtaProgressChanged(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted 2 s after the last print packet by scheduleSend. If packets remain it sends again;
     * otherwise it sets ackPending and sends a status query with asyncCheck true, so busy does not
     * block it, and parseStatusFrame handles the answer.
     */
    private Runnable sendNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (waitingForDevice || printData == null) return;
            if (packetIndex / rowsPerPacket < printData.length) {
                busy = true;
                scheduleSend();
            } else {
                ackPending = true;
                sendStatusQuery(true);
            }
        }
    };

    /**
     * Re-sends the status query while the final answer is awaited; parseStatusFrame reposts it
     * every second for a non-zero sendMode, forming a poll loop.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (ackPending && isHasConnected() && !waitingForDevice) {
                sendStatusQuery(true);
            }
        }
    };

    /**
     * Ends a pause set by a full buffer (a5), an a4 frame or an 81 frame, then continues sending;
     * it returns early if another frame already cleared the pause, so no second send starts.
     */
    private Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!waitingForDevice) {
                return;
            }
            waitingForDevice = false;
            scheduleSend();
        }
    };

    /** Timeout guard for the initial Bluetooth connection attempt. */
    private Runnable connectTimeoutRunnable = new Runnable() {
        // Fires connectTimeout ms after connect() and does nothing once connectSocket reached
        // CONNECTED; the longer unbonded timeout is reported as a bond failure, the default one as
        // a connect failure.
        @Override
        public void run() {
            if (connectState != ConnectState.CONNECTED) {
                closeSocket(true);
                if (connectTimeout != DEFAULT_CONNECT_TIME) {
                    if (connectCallBack != null) {
                        connectCallBack.onBoundFail();
                    }
                } else {
                    handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                }
            }
        }
    };

    /**
     * Posted 5 s after the AC command; the ac frame sets printerCheckAnswered and removes this
     * task, so it only runs when no answer came.
     */
    private Runnable printerCheckRunnable = () -> {
        if (!printerCheckAnswered) {
            // No answer within the timeout: drop the connection
            disconnect();
            handler.sendEmptyMessage(MSG_STATE_NG);
        }
    };

    /** Timeout guard for the OTA order acknowledgement (3 seconds). */
    private Runnable otaOrderTimeout = new Runnable() {
        // Reports a refused order only if no 80 frame has arrived; the 80 case also removes this
        // task.
        @Override
        public void run() {
            if (!otaOrderPending) {
                if (otaCallBack != null) otaCallBack.onPtOtaOrderReceived(false);
            }
        }
    };

    /**
     * Only the adapter is looked up here; getDefaultAdapter returns null on hardware without
     * Bluetooth.
     */
    public VsonPtBlue() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Creates the shared instance under the class lock; the constructor is public, so other
     * instances can exist, but they share the static connection fields.
     */
    public static VsonPtBlue getInstance() {
        if (instance == null) {
            synchronized (VsonPtBlue.class) {
                if (instance == null) {
                    instance = new VsonPtBlue();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the static flag, which turns true only after the first valid status frame, so it can
     * be false while the socket is already open.
     */
    public boolean isHasConnected() {
        return connected;
    }

    /**
     * Connect to a Bluetooth printer by MAC address.
     *
     * <p>Registers Bluetooth broadcast receivers and initiates the socket
     * connection.  If the same device is already connected, only its status
     * is queried; a different device replaces the current connection.</p>
     *
     * @param context         context used to register the broadcast receiver
     * @param address         printer MAC address (e.g. "00:11:22:33:44:55")
     * @param connectCallBack optional callback for connection lifecycle events
     */
    public void doConnect(final Context context, final String address, final PtConnectCallBack connectCallBack) {
        // Bad addresses throw before any state changes; checkBluetoothAddress accepts only the
        // upper-case colon form, so "aa:bb:cc:dd:ee:ff" throws.
        if (TextUtils.isEmpty(address)) {
            throw new IllegalArgumentException("mac address is null or empty!");
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new IllegalArgumentException("mac address is not correct! make sure it's upper case!");
        }
        // Connecting again to the current printer only queries its status; a different address
        // disconnects the old one first.
        if (!TextUtils.isEmpty(macAddress) && connected) {
            if (address.equals(macAddress)) {
                sendStatusQuery(false);
                return;
            } else {
                disconnect();
            }
        }
        // Registered once and kept until doFinishExit; the receiver captures the address and
        // callback of the call that created it, so later doConnect calls with other values still
        // report bond changes to the first callback and watch the first address.
        if (bondReceiver == null) {
            bondReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (action != null) {
                        switch (action) {
                            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                                if (connectCallBack != null) {
                                    // Passes the device's bond state straight to the callback.
                                    connectCallBack.onBoundStateChange(btDevice.getBondState());
                                }
                                break;
                            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                                // Only an ACL drop of the captured address while connected
                                // triggers disconnect.
                                if (isHasConnected() && !TextUtils.isEmpty(address)) {
                                    String btMacAddress = btDevice.getAddress();
                                    if (address.equals(btMacAddress)) {
                                        disconnect();
                                    }
                                }
                                break;
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(bondReceiver, intentFilter);
        }
        // Kept for unregistering the receiver in doFinishExit and for the enable-Bluetooth intent
        // in startScan2.
        this.context = context;
        startConnect(address, connectCallBack);
    }

    /**
     * Perform a full shutdown of the current connection and release all resources.
     *
     * <p>After this call, {@link #getInstance()} creates a new instance.</p>
     */
    public void doFinishExit() {
        // macAddress is cleared first so disconnect does not call doDisReconnect; then the
        // singleton, transfer state, executor and receiver are released. Any exception ends the
        // teardown silently at that step.
        try {
            macAddress = null;
            disconnect();
            instance = null;
            packetIndex = 0;
            printData = null;
            if (executor != null && !executor.isShutdown()) {
                executor.shutdownNow();
            }
            if (bondReceiver != null && context != null) {
                context.unregisterReceiver(bondReceiver);
                bondReceiver = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Send the state check command (0xAC) to the printer.  The result is
     * delivered via {@link PtStateCheckCallBack}; if the printer does not
     * answer within 5 seconds the connection is dropped and
     * {@code onStateNg} is reported.
     *
     * @param stateCheckCallBack callback for the printer state result
     */
    public void doPrinterCheck(final PtStateCheckCallBack stateCheckCallBack) {
        // During a transfer, error 345 is sent through onPrintingStateCheckError instead of the AC
        // command.
        if (busy) {
            // Busy printing: report error 345 instead of sending the command
            final Message msg = Message.obtain();
            msg.what = MSG_PRINTING_ERROR;
            msg.arg1 = 345;
            handler.sendMessage(msg);
            return;
        }
        // Reset before sending so an answer to an earlier check does not count for this one.
        printerCheckAnswered = false;
        stateCallBack = stateCheckCallBack;
        if (!TextUtils.isEmpty(macAddress) && isHasConnected()) {
            // Removes the timeout of an earlier check so only the newest one can drop the link.
            handler.removeCallbacks(printerCheckRunnable);
            byte[] data = new byte[]{(byte) 0xAC};
            sendBytes(data);
            handler.postDelayed(printerCheckRunnable, 5000);
        } else {
            // Without a connection the callback is told NG at once, on the caller's thread.
            if (stateCheckCallBack != null) {
                stateCheckCallBack.onStateNg();
            }
        }
    }

    /**
     * Records the callback and address, then calls connect; exceptions are only printed, so a
     * failure here yields no callback.
     */
    private void startConnect(String address, PtConnectCallBack connectCallBack) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        this.connectCallBack = connectCallBack;
        try {
            macAddress = address;
            connect();
        } catch (Exception e) {
            System.err.println("connect-error-->" + e.toString());
        }
    }

    /**
     * Disconnect from the printer and notify the registered callback via
     * {@link PtConnectCallBack#onDisconnected()}.
     */
    public void disconnect() {
        // Closing the socket also clears the loop flags, so the read and write loops end, and
        // shuts down the executor.
        closeSocket(true);
        // onDisconnected is sent only if a status frame had marked the link connected.
        if (connected) {
            handler.sendEmptyMessage(MSG_DISCONNECTED);
        }
        // Resets the current printer info held in VsonPtConfig.
        VsonPtConfig.reSetCurrentPtInfo();
        connected = false;
        ackPending = false;
        busy = false;
        if (!TextUtils.isEmpty(macAddress)) {
            doDisReconnect();
        }
    }

    /**
     * Wraps disconnect so exceptions are printed instead of thrown; the 82 frame handler calls it
     * after a successful OTA.
     */
    public void disConnectBle() {
        try {
            Log.e("Test-->>", "disConnectBle--->>>");
            disconnect();
        } catch (Exception e) {
            System.err.println("--->" + e.toString());
        }
        System.gc();
    }

    /**
     * Clearing printing and readingData makes the write and read loops stop at their next check,
     * and the capability values in VsonPtConfig are reset so the next status frame sets them
     * again.
     */
    public void closeSocket(boolean shutDownExecutor) {
        printing = false;
        readingData = false;
        waitingForDevice = false;
        otaOrderPending = false;
        VsonPtConfig.supportPrintLabel = false;
        VsonPtConfig.supportPtOta = false;
        VsonPtConfig.ptChip = 0;
        VsonPtConfig.ptVersion = 0;
        // Resets the inter-packet pause to its default so configurePrinter recomputes it for the
        // next printer.
        delayMs = 15;
        connectState = ConnectState.FREE;
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                socket = null;
            }
        }
        // With false (used between connect retries) the executor survives so the retry can run on
        // it; with true it is interrupted and set to null, and connect or the retry path recreates
        // it.
        if (shutDownExecutor) {
            if (executor != null) {
                executor.shutdownNow();
            }
            executor = null;
        }
        System.gc();
    }

    public void doDisReconnect() {
        if (!TextUtils.isEmpty(macAddress)) {
            isHasConnected();
        }
    }

    /**
     * Query the current battery state from the printer.
     * The result is delivered via {@link PtConnectCallBack#onPtElectricityChange(boolean, int)}.
     */
    public void getElectricity() {
        // Sends command 6; the printer's 06 frame carries the battery result. During a transfer
        // error 345 is reported instead.
        if (busy) {
            final Message msg = Message.obtain();
            msg.what = MSG_PRINTING_ERROR;
            msg.arg1 = 345;
            handler.sendMessage(msg);
            return;
        }
        byte[] data = new byte[]{6};
        sendBytes(data);
    }

    /**
     * Opens the RFCOMM socket, starts the connect timeout and hands off to
     * {@link #connectSocket(BluetoothDevice)} on the executor.
     */
    private void connect() {
        // Only one socket may exist at a time, and a running scan also blocks connecting.
        if (TextUtils.isEmpty(macAddress) || socket != null || scanning) {
            return;
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Callbacks go to the main thread: a bonded device reports onConnecting, otherwise
        // onStartBoundDevice.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (macAddress == null || device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    if (connectCallBack != null) {
                        connectCallBack.onConnecting();
                    }
                } else {
                    if (connectCallBack != null) {
                        connectCallBack.onStartBoundDevice();
                    }
                }
            }
        });
        connectState = ConnectState.FREE;
        // Unbonded devices get more time to pair: 10000 ms when bonded, 10000 + 30000 = 40000 ms
        // otherwise.
        connectTimeout = device.getBondState() != BluetoothDevice.BOND_BONDED ? DEFAULT_CONNECT_TIME + 30 * 1000 : DEFAULT_CONNECT_TIME;
        connectStartTime = System.currentTimeMillis();
        // closeSocket(true) nulls the executor, so it is recreated here for the new attempt.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        try {
            // Creates the RFCOMM socket for this service UUID; an IOException or null socket fails
            // at once with MSG_CONNECT_FAIL.
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            BluetoothSocket tmp = device.createRfcommSocketToServiceRecord(uuid);
            if (tmp != null) {
                Log.d("Vson->", "--prepare to connect: " + macAddress);
                // The timeout is armed before the blocking connect is handed to the executor.
                handler.postDelayed(connectTimeoutRunnable, connectTimeout);
                socket = tmp;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        connectSocket(device);
                    }
                });
            } else {
                closeSocket(true);
                handler.sendEmptyMessage(MSG_CONNECT_FAIL);
            }
        } catch (IOException e) {
            closeSocket(true);
            handler.sendEmptyMessage(MSG_CONNECT_FAIL);
        }
    }

    /**
     * Blocking socket connect routine executed on a thread-pool worker.
     * On success, opens input/output streams, queries the printer status,
     * and starts the reader loop.
     */
    private void connectSocket(final BluetoothDevice device) {
        InputStream is;
        try {
            // Classic discovery is cancelled first because it slows RFCOMM connections.
            stopDiscovery();
            // A null socket means closeSocket ran after the task was queued, so the attempt starts
            // over through connect.
            if (socket == null) {
                connect();
                return;
            }
            // Blocks this worker until the link is up or the attempt fails.
            socket.connect();
            handler.removeCallbacks(connectTimeoutRunnable);
            connectState = ConnectState.CONNECTED;
        } catch (Exception e) {
            System.err.println(System.currentTimeMillis() - connectStartTime + "--pair---->>" + e.toString() + "--" + connectTimeout);
            // Retry while the connect window has not run out yet
            if ((connectTimeout > DEFAULT_CONNECT_TIME && System.currentTimeMillis() - connectStartTime < DEFAULT_CONNECT_TIME + 20 * 1000) || (connectTimeout == DEFAULT_CONNECT_TIME && System.currentTimeMillis() - connectStartTime < DEFAULT_CONNECT_TIME - 1000)) {
                // Closes the failed socket but keeps the executor and the pending timeout.
                closeSocket(false);
                try {
                    socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
                } catch (IOException ee) {
                    closeSocket(true);
                    handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                    return;
                }
                if (socket != null) {
                    // Waits 500 ms on the main thread, then reconnects on the executor, creating a
                    // new one if it was shut down.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (executor == null) {
                                executor = Executors.newCachedThreadPool();
                            }
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    connectSocket(device);
                                }
                            });
                        }
                    }, 500);
                } else {
                    handler.removeCallbacks(connectTimeoutRunnable);
                    handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                }
            }
            return;
        }
        try {
            is = socket.getInputStream();
            // Stores the output stream in the static field writePackets uses; if either stream
            // cannot be opened the attempt fails.
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            closeSocket(true);
            handler.sendEmptyMessage(MSG_CONNECT_FAIL);
            return;
        }

        if (connectState == ConnectState.CONNECTED && is != null) {
            // Starts the write loop only if none is running; printing is set true inside
            // writePackets.
            if (!printing && executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        writePackets();
                    }
                });
            }
            // First status query; its 01 answer sets connected and leads to MSG_CONNECT_SUCCESS.
            sendStatusQuery(false);
            // If no valid status frame has marked the link connected within 2 s while the read
            // loop runs, the attempt counts as failed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!connected && readingData) {
                        closeSocket(true);
                        handler.sendEmptyMessage(MSG_CONNECT_FAIL);
                    }
                }
            }, 2000);
            // This worker thread now runs the read loop until closeSocket clears readingData or a
            // read throws.
            readingData = true;
            byte[] buffer;
            while (readingData) {
                try {
                    // Reads only what available() reports, so when idle the loop spins without
                    // blocking.
                    int bytesAvailable = is.available();
                    if (bytesAvailable > 0) {
                        buffer = new byte[bytesAvailable];
                        // Each read chunk is treated as one frame and parsed only from its start;
                        // chunks of five bytes or fewer, or without the AA AA start, are dropped.
                        if (is.read(buffer) > 5) {
                            if (buffer[0] == (byte) 0xAA && buffer[0] == buffer[1]) {
                                Message msg = Message.obtain();
                                msg.what = MSG_DATA_RECEIVED;
                                msg.obj = buffer;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } catch (IOException e) {
                    disconnect();
                    break;
                }
            }
            // The socket is closed here once the read loop ends.
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    socket = null;
                }
            }
        } else {
            closeSocket(true);
            handler.sendEmptyMessage(MSG_CONNECT_FAIL);
        }
    }

    /**
     * Write loop that polls {@link #sendQueue} and writes framed packets to
     * the output stream.  After a print data packet is written, the next
     * packet is scheduled.
     */
    private void writePackets() {
        // Needs the stream opened by connectSocket; without it the loop never starts.
        if (executor == null || outputStream == null) {
            return;
        }
        // Marks the loop running; closeSocket clears the flag to stop it.
        printing = true;
        byte[] outByteData;
        int len;
        int i;
        while (printing && executor != null) {
            // poll does not block, so an empty queue makes the loop spin until a payload arrives.
            byte[] sendData = sendQueue.poll();
            if (sendData == null) {
                continue;
            }
            try {
                // Frame layout is AA AA, one length byte, the payload, then two 0x55 bytes;
                // payload {0x01} becomes AA AA 01 01 55 55, six bytes. The length byte keeps only
                // the low eight bits of the payload length.
                outByteData = new byte[sendData.length + 5];
                outByteData[0] = (byte) 0xAA;
                outByteData[1] = (byte) 0xAA;
                outByteData[2] = (byte) sendData.length;
                len = outByteData.length;
                for (i = 3; i < sendData.length + 3; i++) {
                    outByteData[i] = sendData[i - 3];
                }
                for (i = sendData.length + 3; i < len; i++) {
                    outByteData[i] = (byte) 0x55;
                }
                // By operator precedence the check below skips scheduling when no transfer is
                // active, or when the payload is at most 23 bytes, is not 16 bytes long, and is
                // either not part of an OTA or is the 0x82 command; so a 1-byte status query or
                // 8-byte print header never schedules, while longer print packets do.
                outputStream.write(outByteData);
                // Short command packets and the OTA end packet (0x82) do not advance the send flow
                if (printData == null
                        || sendData.length <= 23 && sendData.length != 16
                        && (!sendingOta || outByteData[3] == (byte) 0x82)) {
                    continue;
                }
                try {
                    // Paces data packets when configurePrinter or an OTA order enabled the pause.
                    if (needDelay && delayMs > 0) {
                        Thread.sleep(delayMs);
                    }
                    // scheduleSend runs on this writer thread here, so it can queue the next
                    // packet right away.
                    scheduleSend();
                } catch (InterruptedException ignored) {
                }
            } catch (Exception e) {
                // Any write failure drops the whole connection.
                disconnect();
                break;
            }
        }
        // Closes the stream when the loop ends; the field is nulled in either case.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                outputStream = null;
            }
        }
        outputStream = null;
    }

    /**
     * Only queues the payload for the writer thread; when the socket is not connected the payload
     * is dropped and onConnectFail is reported.
     */
    private boolean sendBytes(byte[] sendBytes) {
        if (connectState != ConnectState.CONNECTED) {
            handler.sendEmptyMessage(MSG_CONNECT_FAIL);
            return false;
        }
        sendQueue.add(sendBytes);
        return true;
    }

    /**
     * Begins the OTA send after removing pending send and poll tasks; nothing starts while a final
     * answer is awaited.
     */
    private void startDataSend() {
        handler.removeCallbacks(sendNextRunnable);
        handler.removeCallbacks(pollRunnable);
        if (ackPending) return;
        waitingForDevice = false;
        // After 100 ms: at the first packet it announces transiting, reports 0 % and starts a
        // progress thread, then sends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (packetIndex == 0) {
                    handler.sendEmptyMessage(MSG_TRANSITING);
                    final Message msg = Message.obtain();
                    msg.what = MSG_OTA_PROGRESS;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reports progress every 50 ms until the last packet or until
                            // sendingOta is cleared; with one row per packet, progress is
                            // packetIndex * 100 / packets, capped at 99, so 150 of 300 packets
                            // gives 50.
                            while (sendingOta && packetIndex / rowsPerPacket != printData.length) {
                                try {
                                    Thread.sleep(50);
                                    final Message msg = Message.obtain();
                                    msg.what = MSG_OTA_PROGRESS;
                                    if (printData != null) {
                                        msg.arg1 = packetIndex * 100 / printData.length;
                                        if (msg.arg1 == 100) {
                                            msg.arg1 = 99;
                                        }
                                    } else {
                                        msg.arg1 = 99;
                                    }
                                    handler.sendMessage(msg);
                                } catch (InterruptedException ignored) {

                                }
                            }
                        }
                    }).start();
                }
                scheduleSend();
            }
        }, 100);
    }

    /**
     * Fields as read here: 1 and 2 form btWith, 3 and 4 the dots per line, 5 the send mode, 6 to 9
     * flags equal to 1 for low power, high temperature, cover open and paper out, then optional 10
     * chip, 11 version and 12 OTA support. Two-byte fields are little-endian: rs[3] "80" and rs[4]
     * "01" join as "0180", i.e. 384.
     */
    private void parseStatusFrame(String[] rs) {
        int btWidth = Integer.parseInt(rs[2].concat(rs[1]), 16);
        dotsPerLine = Integer.parseInt(rs[4].concat(rs[3]), 16);
        sendMode = Integer.parseInt(rs[5], 16);
        lowPower = Integer.parseInt(rs[6], 16) == 1;
        highTemp = Integer.parseInt(rs[7], 16) == 1;
        coverOpen = Integer.parseInt(rs[8], 16) == 1;
        paperOut = Integer.parseInt(rs[9], 16) == 1;

        // Sync static config and, if available, the chip/version and OTA support.
        VsonPtConfig.ptDot = dotsPerLine;
        VsonPtConfig.btWith = btWidth;
        VsonPtConfig.ptAddress = macAddress;
        // Shorter frames end after field 9; chip, version and OTA support are only read when
        // present.
        if (rs.length >= 12) {
            configurePrinter(
                    Integer.parseInt(rs[10], 16),
                    Integer.parseInt(rs[11], 16)
            );
        }
        if (rs.length >= 13) {
            VsonPtConfig.supportPtOta = Integer.parseInt(rs[12], 16) == 1;
        }

        // A heat, cover or paper fault pauses sending through waitingForDevice unless the final
        // answer is awaited, in which case handling continues below; an open cover sends no
        // message.
        if (highTemp || coverOpen || paperOut) {
            if (highTemp) {
                final Message msg = Message.obtain();
                msg.what = MSG_HIGH_TEMP_CHANGE;
                msg.arg1 = Integer.parseInt(rs[7], 16);
                handler.sendMessage(msg);
            }
            if (paperOut) {
                final Message msg = Message.obtain();
                msg.what = MSG_PAPER_STATE_CHANGE;
                msg.arg1 = Integer.parseInt(rs[9], 16);
                handler.sendMessage(msg);
            }
            if (!ackPending) {
                waitingForDevice = true;
                ackPending = false;
                return;
            }
        }
        if (lowPower) {
            final Message msg = Message.obtain();
            msg.what = MSG_LOW_POWER_CHANGE;
            msg.arg1 = Integer.parseInt(rs[6], 16);
            handler.sendMessage(msg);
        }
        // The header is sent later on the main thread, skipped during OTA, and reads the fields
        // when it runs, so values changed meanwhile are used.
        Runnable headerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!sendingOta) {
                    invokePrintHeader(totalPackets, packetIndex, resumeIndex, printEnergy);
                }
            }
        };
        // Mode 0: an answer during the final wait ends the print; at index 0 the header starts a
        // new job; mid-job the print status is queried and the header is re-sent after 500 ms to
        // resume from the printer's position.
        if (sendMode == 0) {
            if (ackPending) {
                // Last status answer after all data was sent: the job is complete
                finishPrint();
                return;
            } else if (printData == null) {
                return;
            } else if (packetIndex == 0) {
                handler.sendEmptyMessage(MSG_PREPARE);
                handler.post(headerRunnable);
            } else {
                sendPrintStatusQuery();
                handler.postDelayed(headerRunnable, 500);
            }
        } else {
            // Other modes: without data only the print status is queried; with data the header is
            // sent, or during the final wait the poll is rescheduled for 1 s later.
            if (printData == null) {
                sendPrintStatusQuery();
            } else if (!ackPending) {
                handler.post(headerRunnable);
            } else {
                handler.removeCallbacks(pollRunnable);
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    }

    /**
     * Derives label support and the inter-packet pause. Chip 1, version 50 on a 576-dot printer
     * gives 20 ms; type M02F with version 52 gives 5 ms; version 48 on API 24 or below gives 30
     * ms. ptDot is already updated from this frame, while ptType is set by updateDeviceType after
     * this frame is parsed.
     */
    private void configurePrinter(int chipType, int version) {
        VsonPtConfig.ptChip = chipType;
        VsonPtConfig.ptVersion = version;
        VsonPtConfig.supportPrintLabel = version >= 48;

        if (Build.VERSION.SDK_INT >= 30) {
            needDelay = true;
        }
        if (version >= 48 && chipType == 1) {
            if ("M02F".equals(VsonPtConfig.ptType) && version >= 52) {
                needDelay = true;
                delayMs = 5;
            } else {
                needDelay = true;
                delayMs = 15;
                if (VsonPtConfig.ptDot > 384) {
                    delayMs = 20;
                }
                if (version == 48 && Build.VERSION.SDK_INT <= 24) {
                    delayMs = 30;
                }
            }
        }
    }

    /**
     * Maps a print level to an energy value and starts the print.
     */
    private void preparePrint(int copies, boolean deepPrint, int level, int trimRows, int feedRows, byte[][] bmpData, PtDataTransitCallBack ptDataTransitCallBack) {
        // Level 0 gives 24 (30 deep), 1 gives 32 (deep: 36 below version 50, else 40), 2 gives 39
        // (deep: 39 or 50); other levels are clamped to 10..39, so 5 becomes 10. printFinalPicture
        // clamps again, so a deep 40 or 50 arrives as 39.
        if (busy) return;
        switch (level) {
            case 0:
                printEnergy = deepPrint ? 30 : 24;
                break;
            case 1:
                printEnergy = deepPrint ? (VsonPtConfig.ptVersion < 50 ? 36 : 40) : 32;
                break;
            case 2:
                printEnergy = deepPrint ? (VsonPtConfig.ptVersion < 50 ? 39 : 50) : maxEnergy;
                break;
            default:
                if (level < minEnergy) {
                    level = minEnergy;
                }
                printEnergy = level > maxEnergy ? maxEnergy : level;
                break;
        }
        printFinalPicture(copies, printEnergy, trimRows, feedRows, bmpData, ptDataTransitCallBack);
    }

    /**
     * Builds the print packets from the prepared bitmap rows and starts the print.
     */
    public void printFinalPicture(int copies, int energy, int trimRows, int feedRows, byte[][] bmpData, PtDataTransitCallBack ptDataTransitCallBack) {
        // Returns silently while a transfer runs.
        if (busy) {
            return;
        }
        // Presets 0 to 2 are lowered by 5 when VsonPtConfig.doPrintPic is set, so preset 1 becomes
        // 27; any other value is clamped to 10..39.
        int printDarkOffSet = VsonPtConfig.doPrintPic ? 5 : 0;
        switch (energy) {
            case 0:
                energy = 24 - printDarkOffSet;
                break;
            case 1:
                energy = 32 - printDarkOffSet;
                break;
            case 2:
                energy = maxEnergy - printDarkOffSet;
                break;
            default:
                if (energy < minEnergy) {
                    energy = minEnergy;
                }
                if (energy > maxEnergy) {
                    energy = maxEnergy;
                }
                break;
        }
        printEnergy = energy;

        // Every bmpData row is one packet: byte 3 holds its row count and image bytes follow; a
        // 4-byte row holds no image, so the print is dropped.
        int length = bmpData[0].length;
        if (length == 4) {
            return;
        }
        // Rows per packet from the image bits: 196-byte packets on a 384-dot printer give (196 -
        // 4) * 8 / 384 = 4 rows.
        rowsPerPacket = (length - 4) * 8 / dotsPerLine;

        // For several copies, trimRows rows are removed, rounded up to whole packets: 10 rows with
        // 4 rows per packet removes 3 packets.
        int skipPackets = 0;
        if (copies > 1) {
            skipPackets = trimRows / rowsPerPacket;
            if (trimRows % rowsPerPacket != 0) {
                skipPackets++;
            }
        }
        // Feed rows become blank packets, rounded up (10 rows at 4 per packet gives 3), but only
        // on continuous paper.
        int feedPackets = feedRows / rowsPerPacket;
        if (feedRows % rowsPerPacket != 0) {
            feedPackets++;
        }
        if (VsonPtConfig.PT_LABEL_TYPE != VsonPtConfig.LabelPaperType.continuous) {
            feedPackets = 0;
        }
        // Size is copies times image packets, minus skipped, plus feed; copies repeat the image
        // through j % bmpData.length, and removing skipped packets from the count shortens the
        // last copy.
        printData = new byte[bmpData.length * copies - skipPackets + feedPackets][length];
        int currentPack = 0;
        int i;
        for (int j = 0; j < printData.length; j++) {
            for (i = 0; i < length; i++) {
                if (i == 0) {
                    // Bytes 1 and 2 carry the running row offset little-endian: 300 is 0x012c,
                    // giving 0x2c then 0x01; byte 0 is always 0x03.
                    String sendStart = String.format("%04x", currentPack);
                    byte outByteDatabyte1 = (byte) (Integer.parseInt(sendStart.substring(2, 4), 16) & 0xFF);
                    byte outByteDatabyte0 = (byte) (Integer.parseInt(sendStart.substring(0, 2), 16) & 0xFF);

                    int levelNum;
                    printData[j][0] = (byte) 0x03;
                    printData[j][1] = outByteDatabyte1;
                    printData[j][2] = outByteDatabyte0;
                    // Feed packets stay zero except header and row count; the last one carries the
                    // remainder, so 10 feed rows at 4 per packet give 4, 4 and 2.
                    if (j >= printData.length - feedPackets) {
                        // Blank feed packets appended after the image
                        levelNum = rowsPerPacket;
                        if (j == printData.length - 1) {
                            int _m = feedRows % rowsPerPacket;
                            levelNum = (_m != 0 ? _m : levelNum);
                        }
                        printData[j][3] = (byte) levelNum;
                    } else {
                        // Image packets keep the row count stored in byte 3 of their source row.
                        levelNum = bmpData[j % bmpData.length][3];
                    }
                    currentPack += levelNum;

                    // Jumping to byte 3 makes the copy below start there, so bytes 0 to 2 of
                    // bmpData are replaced by this header.
                    i = 3;
                }
                if (j < printData.length - feedPackets) {
                    printData[j][i] = bmpData[j % bmpData.length][i];
                }
            }
        }
        // Total rows across all packets, sent as the total in the print header.
        totalPackets = currentPack;
        dataCallBack = ptDataTransitCallBack;
        waitingForDevice = false;
        // Drops queued commands so they are not sent during the new job.
        sendQueue.clear();
        if (isHasConnected()) {
            // Queries print status, then after 300 ms the general status; its 01 answer runs
            // parseStatusFrame, which sends the header that starts the transfer.
            sendPrintStatusQuery();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendStatusQuery(false);
                }
            }, 300);
            return;
        }
        // Not connected: disconnect resets the transfer flags; printData stays built.
        disconnect();
    }

    /**
     * Header payload is 0x02, total and index as 16-bit little-endian, resume, type and energy;
     * gap labels on label-capable printers add gap height and gap size. Total 600 is 0x0258,
     * giving 0x58 then 0x02; total and index must fit in 16 bits for the substrings to pick the
     * right bytes.
     */
    private void invokePrintHeader(int total, int index, int resume, int energy) {
        if (printData == null) return;
        boolean sendGapSize = VsonPtConfig.supportPrintLabel && VsonPtConfig.PT_LABEL_TYPE == VsonPtConfig.LabelPaperType.gap;
        int type = sendGapSize ? 2 : 1;
        String totalHex = String.format("%04x", total);
        String indexHex = String.format("%04x", index);
        String resumeHex = String.format("%02x", resume);
        String typeHex = String.format("%02x", type);
        String energyHex = String.format("%02x", energy);
        String gapHeightHex = String.format("%02x", VsonPtConfig.PT_TAG_HEIGHT);
        // Interval is scaled by 10 and truncated: 2.5 becomes 25, i.e. 0x19.
        String gapSizeHex = String.format("%02x", (int) (VsonPtConfig.PT_TAG_INTERVAL * 10.0F));
        if (sendGapSize) {
            byte[] startCode = new byte[]{
                    0x02,
                    (byte) (Integer.parseInt(totalHex.substring(2, 4), 16) & 0xFF),
                    (byte) (Integer.parseInt(totalHex.substring(0, 2), 16) & 0xFF),
                    (byte) (Integer.parseInt(indexHex.substring(2, 4), 16) & 0xFF),
                    (byte) (Integer.parseInt(indexHex.substring(0, 2), 16) & 0xFF),
                    (byte) (Integer.parseInt(resumeHex, 16) & 0xFF),
                    (byte) (Integer.parseInt(typeHex, 16) & 0xFF),
                    (byte) (Integer.parseInt(energyHex, 16) & 0xFF),
                    (byte) (Integer.parseInt(gapHeightHex, 16) & 0xFF),
                    (byte) (Integer.parseInt(gapSizeHex, 16) & 0xFF)
            };
            sendBytes(startCode);
            return;
        }

        byte[] startCode = new byte[]{
                0x02,
                (byte) (Integer.parseInt(totalHex.substring(2, 4), 16) & 0xFF),
                (byte) (Integer.parseInt(totalHex.substring(0, 2), 16) & 0xFF),
                (byte) (Integer.parseInt(indexHex.substring(2, 4), 16) & 0xFF),
                (byte) (Integer.parseInt(indexHex.substring(0, 2), 16) & 0xFF),
                (byte) (Integer.parseInt(resumeHex, 16) & 0xFF),
                (byte) (Integer.parseInt(typeHex, 16) & 0xFF),
                (byte) (Integer.parseInt(energyHex, 16) & 0xFF),
        };

        sendBytes(startCode);
    }

    /**
     * Blocked with error 345 during a transfer. Payload is 0x80, a mode byte, then start and total
     * as 32-bit big-endian (unlike the little-endian print fields): total 1000 is 0x000003e8,
     * giving 00 00 03 e8. The 3 s timeout reports a refusal unless an 80 frame comes first.
     */
    public void checkOtaOrder(int printMode, long startPack, long totalPack, PtOtaTransitCallBack ptOtaTransitCallBack) {
        if (busy) {
            final Message msg = Message.obtain();
            msg.what = MSG_PRINTING_ERROR;
            msg.arg1 = 345;
            handler.sendMessage(msg);
            return;
        }
        // Cleared so only an answer to this order counts.
        this.otaOrderPending = false;
        otaCallBack = ptOtaTransitCallBack;
        String sendStartPack = String.format("%08x", startPack);
        String sendTotalPack = String.format("%08x", totalPack);
        byte[] startInfo = new byte[]{
                (byte) 0x80,                      // cmd
                (byte) (printMode & 255),
                (byte) (Integer.parseInt(sendStartPack.substring(0, 2), 16) & 0xFF),    // start1
                (byte) (Integer.parseInt(sendStartPack.substring(2, 4), 16) & 0xFF),     // start2
                (byte) (Integer.parseInt(sendStartPack.substring(4, 6), 16) & 0xFF),   // start3
                (byte) (Integer.parseInt(sendStartPack.substring(6, 8), 16) & 0xFF),     // start4
                (byte) (Integer.parseInt(sendTotalPack.substring(0, 2), 16) & 0xFF),     // count1
                (byte) (Integer.parseInt(sendTotalPack.substring(2, 4), 16) & 0xFF),     // count2
                (byte) (Integer.parseInt(sendTotalPack.substring(4, 6), 16) & 0xFF),    // count3
                (byte) (Integer.parseInt(sendTotalPack.substring(6, 8), 16) & 0xFF),     // count4
        };
        sendBytes(startInfo);
        handler.removeCallbacks(otaOrderTimeout);
        handler.postDelayed(otaOrderTimeout, 3000);
    }

    /**
     * Each otaData row is one packet (one row per packet), so packetIndex counts packets directly;
     * totalPackets equals the row count whichever byte 5 values the first and last rows hold.
     * otaData needs at least one row.
     */
    public void sendOtaPerData(byte[][] otaData, PtDataTransitCallBack ptDataTransitCallBack) {
        printData = otaData;
        rowsPerPacket = 1;
        byte firstFlag = otaData[0][5];
        byte lastFlag = otaData[otaData.length - 1][5];
        int length = otaData.length;
        totalPackets = firstFlag == lastFlag ? length : (length - 1) + 1;
        dataCallBack = ptDataTransitCallBack;
        waitingForDevice = false;
        // Makes scheduleSend send 82 82 after the last packet and lets startDataSend report
        // progress.
        sendingOta = true;
        sendQueue.clear();
        if (isHasConnected()) {
            startDataSend();
        } else {
            disconnect();
        }
    }

    /**
     * Handles a frame received from the printer; {@code frame[0]} is the command.
     */
    public void handleFrame(String[] frame) {
        if (frame == null) return;
        // Command strings are lowercase because the handler formats bytes with %02x.
        switch (frame[0]) {
            case "01":
                // The first valid status frame after connecting reports success 200 ms later
                // unless a final answer is awaited; connected is set on every such frame.
                if (frame.length > 9) {
                    parseStatusFrame(frame);
                    updateDeviceType();
                    if (!ackPending && !connected) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
                            }
                        }, 200);
                    }
                    connected = true;
                }
                break;
            case "a5": {
                // a5 carries free buffer space in fields 1 and 2, the printer's position in 3 and
                // 4 (both little-endian) and a resume value in 5; the position replaces
                // packetIndex so sending continues from there.
                packetIndex = Integer.parseInt(frame[4].concat(frame[3]), 16);
                resumeIndex = Integer.parseInt(frame[5], 16);
                if (waitingForDevice) {
                    return;
                }
                int freeSpace = Integer.parseInt(frame[2].concat(frame[1]), 16);
                handler.removeCallbacks(sendNextRunnable);
                handler.removeCallbacks(pollRunnable);
                // With space left and no final wait, sending continues after 100 ms; with no
                // space, sending pauses and resumeRunnable retries after 500 ms.
                if (freeSpace > 0 && !ackPending) {
                    waitingForDevice = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (packetIndex == 0) {
                                handler.sendEmptyMessage(MSG_TRANSITING);
                            }
                            scheduleSend();
                        }
                    }, 100);
                } else if (freeSpace == 0) {
                    if (!waitingForDevice) {
                        handler.removeCallbacks(resumeRunnable);
                        handler.postDelayed(resumeRunnable, 500);
                    }
                    waitingForDevice = true;
                }
                // Any a5 marks a transfer as running and ends the final-answer wait.
                busy = true;
                ackPending = false;
                break;
            }
            case "a4":
                // a4 gives a position and resume value, then pauses and resumes 100 ms later from
                // that position; while already paused only the position is updated.
                packetIndex = Integer.parseInt(frame[2].concat(frame[1]), 16);
                resumeIndex = Integer.parseInt(frame[3], 16);
                ackPending = false;
                busy = true;
                if (waitingForDevice) {
                    return;
                }
                waitingForDevice = true;
                handler.removeCallbacks(resumeRunnable);
                handler.removeCallbacks(sendNextRunnable);
                handler.removeCallbacks(pollRunnable);
                handler.postDelayed(resumeRunnable, 100);
                break;
            case "a7":
                // a7 only pauses sending; a later a8 ends the pause and continues.
                if (waitingForDevice) {
                    return;
                }
                waitingForDevice = true;
                break;
            case "a8":
                if (waitingForDevice) {
                    ackPending = false;
                    busy = true;
                    waitingForDevice = false;
                    scheduleSend();
                }
                break;
            case "04":
                // 04 with 00 ends a print that was paused mid-job, and in every case resets send
                // mode and position.
                if ("00".equals(frame[1])) {
                    if (waitingForDevice && packetIndex != 0) {
                        finishPrint();
                    }
                    sendMode = 0;
                    packetIndex = 0;
                }
                break;
            case "ac":
                // Answer to the AC check: cancels the timeout, copies the line width and reports
                // OK.
                printerCheckAnswered = true;
                handler.removeCallbacks(printerCheckRunnable);
                VsonPtConfig.ptDot = dotsPerLine;
                handler.sendEmptyMessage(MSG_STATE_OK);
                break;
            case "ad": {
                final Message appMsg = Message.obtain();
                appMsg.what = MSG_PRINTING_ERROR;
                // Error code in field 1; the detail in field 2 is used only when the frame has
                // exactly three fields, otherwise -1.
                appMsg.arg1 = Integer.parseInt(frame[1], 16);
                appMsg.arg2 = frame.length == 3 ? Integer.parseInt(frame[2], 16) : -1;
                handler.sendMessage(appMsg);
                break;
            }
            case "06": {
                final Message appMsg = Message.obtain();
                appMsg.what = MSG_ELECTRICITY_CHANGE;
                appMsg.arg1 = Integer.parseInt(frame[1], 16);
                appMsg.arg2 = Integer.parseInt(frame[2], 16);
                handler.sendMessage(appMsg);
                break;
            }
            case "d1": {
                final Message appMsg = Message.obtain();
                appMsg.what = MSG_PAPER_STATE_CHANGE;
                appMsg.arg1 = Integer.parseInt(frame[1], 16);
                // d1 and d2 report the new sensor state; once the fault is gone the final-answer
                // wait is dropped and sending is attempted again, which still waits while a pause
                // is set.
                paperOut = appMsg.arg1 == 1;
                handler.sendMessage(appMsg);
                if (paperOut) {
                    return;
                }
                ackPending = false;
                scheduleSend();
                break;
            }
            case "d2": {
                final Message appMsg = Message.obtain();
                appMsg.what = MSG_HIGH_TEMP_CHANGE;
                appMsg.arg1 = Integer.parseInt(frame[1], 16);
                highTemp = appMsg.arg1 == 1;
                handler.sendMessage(appMsg);
                if (highTemp) {
                    return;
                }
                ackPending = false;
                scheduleSend();
                break;
            }
            case "d3": {
                final Message appMsg = Message.obtain();
                appMsg.what = MSG_LOW_POWER_CHANGE;
                appMsg.arg1 = Integer.parseInt(frame[1], 16);
                // d3 only reports; low power never pauses sending.
                lowPower = appMsg.arg1 == 1;
                handler.sendMessage(appMsg);
                break;
            }
            case "80": {
                // Ignored until checkOtaOrder has set an OTA callback.
                if (otaCallBack == null) {
                    break;
                }
                otaOrderPending = true;
                handler.removeCallbacks(otaOrderTimeout);
                final Message appMsg = Message.obtain();
                appMsg.what = MSG_OTA_ORDER_RECEIVED;
                appMsg.arg1 = Integer.parseInt(frame[1], 16);
                // Field 1 equal to 0 keeps sending paused; any other value unpauses and turns on
                // the inter-packet pause.
                waitingForDevice = appMsg.arg1 == 0;
                if (!waitingForDevice) needDelay = true;
                handler.sendMessage(appMsg);
                break;
            }
            case "81":
                // 81 holds a 32-bit little-endian position: fields 10 02 00 00 join as 0x00000210,
                // i.e. 528; sending pauses and resumeRunnable continues from there right away.
                packetIndex = Integer.parseInt(frame[4].concat(frame[3]).concat(frame[2])
                        .concat(frame[1]), 16);
                resumeIndex = packetIndex;
                ackPending = false;
                waitingForDevice = true;
                busy = true;
                handler.removeCallbacks(resumeRunnable);
                handler.removeCallbacks(sendNextRunnable);
                handler.removeCallbacks(pollRunnable);
                handler.post(resumeRunnable);
                break;
            case "82": {
                // 82 82 ends the OTA: the success message is queued, then the link drops at once,
                // before the handler runs MSG_OTA_SUCCESS.
                if (frame.length == 2 && "82".equals(frame[1])) {
                    needDelay = false;
                    Message updateMsg = Message.obtain();
                    updateMsg.what = MSG_OTA_SUCCESS;
                    handler.sendMessage(updateMsg);
                    disConnectBle();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keeps the part of the remote name before the first '#' as ptType, so "M02F#1A" gives "M02F";
     * a name without '#' is used whole, and a null name sets ptType to null.
     */
    private void updateDeviceType() {
        if (TextUtils.isEmpty(macAddress)) return;
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        deviceName = bluetoothAdapter.getRemoteDevice(macAddress).getName();

        if (!TextUtils.isEmpty(deviceName) && deviceName.contains("#")) {
            VsonPtConfig.ptType = deviceName.split("#")[0];
        } else {
            VsonPtConfig.ptType = deviceName;
        }
    }

    /**
     * Next packet scheduling
     */
    public void scheduleSend() {
        // Called from the writer thread after each data packet and from main-thread frame
        // handlers; nothing happens during the final wait or while paused.
        if (ackPending) {
            return;
        }
        ackPending = false;

        // Packets remain: send the next one unless paused.
        if (printData != null) {
            if (packetIndex / rowsPerPacket < printData.length) {
                if (waitingForDevice) {
                    return;
                }
                sendNextPacket();
                return;
            }
        }
        if (waitingForDevice) {
            return;
        }
        // All packets sent. For a print, sendNextRunnable checks back in 2 s and starts the final
        // status query; for OTA the 82 82 end command is queued, which writePackets does not
        // schedule after.
        if (printData != null) {
            // All packets sent: wait for the printer to finish, or end the OTA transfer
            handler.removeCallbacks(sendNextRunnable);
            handler.removeCallbacks(pollRunnable);
            if (!sendingOta) {
                handler.postDelayed(sendNextRunnable, 2000);
            } else {
                byte[] data = new byte[]{(byte) 0x82, (byte) 0x82};
                sendBytes(data);
            }
        }
    }

    /**
     * Command 0x01. asyncCheck lets the final and polling queries through during a transfer; other
     * callers get error 345 while busy.
     */
    private void sendStatusQuery(boolean asyncCheck) {
        if (busy && !asyncCheck) {
            final Message msg = Message.obtain();
            msg.what = MSG_PRINTING_ERROR;
            msg.arg1 = 345;
            handler.sendMessage(msg);
            return;
        }
        byte[] data = new byte[]{0x01};
        sendBytes(data);
    }

    /**
     * A sensor fault or a pause stops sending silently; a later frame has to call scheduleSend
     * again.
     */
    private void sendNextPacket() {
        if (printData == null) {
            return;
        }
        if (paperOut) {
            return;
        }
        if (highTemp) {
            return;
        }
        if (coverOpen) {
            return;
        }
        if (waitingForDevice) {
            return;
        }
        busy = true;
        // The last OTA packet is cut after its last non-zero byte from index 1 on: {0x12, 0x34, 0,
        // 0} becomes {0x12, 0x34}.
        if (sendingOta && packetIndex == printData.length - 1) {
            // Last OTA packet: drop the trailing zero bytes
            byte[] infoSend = printData[packetIndex / rowsPerPacket];
            int len = infoSend.length;
            for (int i = infoSend.length - 1; i > 0; i--) {
                if (infoSend[i] != 0) {
                    len = i;
                    break;
                }
            }
            byte[] data = Arrays.copyOf(infoSend, len + 1);
            sendBytes(data);
        } else {
            sendBytes(printData[packetIndex / rowsPerPacket]);
        }
        // Advances by rows; during OTA that is exactly one packet.
        packetIndex += rowsPerPacket;
    }

    /**
     * Resets transfer state after a completed print and queues onFinish; saved-label state in
     * VsonPtConfig is reset when doPrintSavedLabelPic is set.
     */
    private void finishPrint() {
        ackPending = false;
        handler.sendEmptyMessage(MSG_FINISH);
        packetIndex = 0;
        busy = false;
        waitingForDevice = false;

        printData = null;
        if (VsonPtConfig.doPrintSavedLabelPic) {
            VsonPtConfig.reSetPtLabelPrintFinishOrExitEdit();
        }
        resumeIndex = 0;
        System.gc();
    }

    /**
     * Command 0x04; a 04 answer with 00 resets position and send mode. Blocked with error 345
     * while busy.
     */
    private void sendPrintStatusQuery() {
        if (busy) {
            final Message msg = Message.obtain();
            msg.what = MSG_PRINTING_ERROR;
            msg.arg1 = 345;

            handler.sendMessage(msg);
            return;
        }
        byte[] data = new byte[]{0x04};
        sendBytes(data);
    }

    /**
     * Starts a BLE scan for Bluetooth printers.
     *
     * <p>The scan automatically stops after {@link #TIME_OUT} milliseconds.
     * Results are delivered via {@link PtBleScanCallBack}.</p>
     *
     * @param scanCallBack callback for scan state changes and discovered devices
     */
    public void startScanDevice(final PtBleScanCallBack scanCallBack) {
        // Ignored while a scan runs; setup runs on a new thread, and onLeScanning is called on
        // that thread.
        if (scanning) {
            return;
        }
        this.scanCallBack = scanCallBack;
        // Start the scan on a background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startScan2();
            }
        }).start();
    }

    private void startScan2() {
        try {
            // Returns without any callback when there is no adapter or Bluetooth is off.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                return;
            }
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivity(enableIntent);
                return;
            }
            // Starting a scan drops the current printer connection and clears earlier results.
            scanning = false;
            if (foundDevices == null) {
                foundDevices = new ArrayList<>();
            } else {
                foundDevices.clear();
            }
            disconnect();
            connected = false;
            // One ScanCallback is created and reused; each result goes through onDeviceFound.
            if (leScanCallback == null) {
                leScanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        onDeviceFound(result.getDevice());
                    }
                };
            }
            // getBluetoothLeScanner can return null while Bluetooth is not ready; then the scan is
            // retried after 500 ms with a fresh adapter.
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                scanning = true;
                bluetoothAdapter.getBluetoothLeScanner().startScan(getScanFilters(), getScanSettings(), leScanCallback);
                if (scanCallBack != null) {
                    scanCallBack.onLeScanning();
                }
                if (scanCallBack != null) {
                    // Stops after TIME_OUT (6 s) and reports the collected list; skipped if the
                    // scan already ended, and only set up when a callback exists.
                    handler.postDelayed(() -> {
                        if (!scanning) return;
                        stopScan2();
                        if (scanCallBack != null) {
                            scanCallBack.onScanFinish(foundDevices);
                        }
                    }, TIME_OUT);
                }
                return;
            }
            // Scanner not available yet: retry with a fresh adapter
            stopDiscovery();
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScan2();
                }
            }, 500);
        } catch (Exception e) {
            System.err.println("--->" + e.toString());
        }
    }

    /**
     * Lazily builds the filter list once and returns the same list on each call.
     */
    private List<ScanFilter> getScanFilters() {
        if (scanFilters == null) {
            scanFilters = new ArrayList<>();
            scanFilterBuilder = new ScanFilter.Builder();
            scanFilters.add(scanFilterBuilder.build());
        }
        return scanFilters;
    }

    /**
     * Balanced mode; on API 23 and above, aggressive matching and all-matches callbacks make every
     * advertisement produce a result.
     */
    private ScanSettings getScanSettings() {
        if (scanSettingsBuilder == null) {
            scanSettingsBuilder = new ScanSettings.Builder();
            scanSettingsBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            if (Build.VERSION.SDK_INT >= 23) {
                scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            }
        }
        return scanSettingsBuilder.build();
    }

    /**
     * Static entry that lets LeScanListener reach the private onDeviceFound.
     */
    public static void notifyDeviceFound(VsonPtBlue ptBlue, BluetoothDevice device) {
        ptBlue.onDeviceFound(device);
    }

    /**
     * Stops the BLE scan and classic discovery, reports onScanCancel, then clears scanning; the
     * timeout task calls it before onScanFinish, and late results call it too.
     */
    private void stopScan2() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        if (bluetoothAdapter.getBluetoothLeScanner() != null && leScanCallback != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
        }
        stopDiscovery();
        if (scanCallBack != null) {
            scanCallBack.onScanCancel();
        }
        scanning = false;
    }

    /**
     * A result after the scan ended stops the scanner again; devices without name or address, or
     * rejected by isTargetBtPt, are dropped. The posted task rechecks scanning because the scan
     * may end before it runs.
     */
    private void onDeviceFound(final BluetoothDevice device) {
        if (!scanning) {
            stopScan2();
            return;
        }
        if (device == null) {
            return;
        }
        final String name = device.getName();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        if (!scanning) {
            return;
        }
        if (scanCallBack != null && !scanCallBack.isTargetBtPt(name)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!scanning) {
                    return;
                }
                String sb = name +
                        "@" +
                        device.getAddress();
                // Entries look like "P1@00:11:22:33:44:55" and are stored once, but
                // onFindNewDevice fires for every result, repeats included.
                if (!foundDevices.contains(sb)) {
                    foundDevices.add(sb);
                }
                if (scanCallBack != null) {
                    scanCallBack.onFindNewDevice(device);
                }
            }
        });
    }

    /**
     * Cancels classic discovery only when it is running; a null adapter is ignored.
     */
    private void stopDiscovery() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }
}
