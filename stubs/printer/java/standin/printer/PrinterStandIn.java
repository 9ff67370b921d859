// Stand-in for the printer device, which can't be had: a printer the app's own connect and print
// code talks to, unchanged, through Robolectric's Bluetooth shadows (the classic RFCOMM socket
// streams; BLE GATT) and, for the Wi-Fi models, TCP on 127.0.0.1:9100. It answers as the models
// do, keeps every byte it is sent and decodes what it printed into pages.
package standin.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A printer for Robolectric tests.
 *
 * <pre>
 * PrinterStandIn printer = PrinterStandIn.bluetooth("11:22:33:44:55:66", "M08 pro").serial("Q123456789ABCDE");
 * QuinApi.connect("M08 pro", printer.mac, listener);
 * PrinterStandIn.waitFor(() -> printer.pages().size() == 1, 20_000);
 * ...
 * PrinterStandIn.closeAll(); // in @After
 * </pre>
 *
 * <p>The Bluetooth name picks the behaviour: "M02F" is framed (VsonPtBlue); the A4 models (P831,
 * M08 pro, OZERX, M08F) and the others send their state as soon as the link is up and report
 * finished prints (0F 0C) where the model does; a name with "M08" otherwise (M08/MR8) never
 * answers; S821, S821K, S821X are Wi-Fi printers ({@link #wifi}).
 *
 * <p>Robolectric hands every device the same RFCOMM socket, so one classic printer answers at a
 * time: the one made or switched on last. The app's battery query sends no bytes, so a level
 * reaches it only when it changes ({@link #battery}). Pages are the rasters as sent: the A4
 * printers are sent the picture mirrored left to right.
 */
public final class PrinterStandIn {
    /** The address the Wi-Fi printers are reached at; the app's port 9100 is fixed. */
    public static final String WIFI_IP = "127.0.0.1";
    public static final int WIFI_PORT = 9100;

    private static final List<PrinterStandIn> ALL = new CopyOnWriteArrayList<>();
    private static volatile PrinterStandIn classic;

    public final String mac, name;
    /** The model the name stands for ("Mr.in" is an M02, "P1000C" a P1000). */
    public final String model;
    final Device device;
    private final BluetoothDevice bluetoothDevice;
    private final Thread thread;
    private volatile boolean on = true, closed;
    private WifiLink wifi;

    volatile String serial = "Q10100000000001";
    volatile int[] version = {1, 0, 5};
    volatile int battery = 80, powerOffTime = 12, screenColor = 1;
    volatile boolean paper = true, jerry, busy, bound;
    volatile String wifiSsid, wifiPassword;

    // the classic link being served
    private volatile BluetoothSocket socket;
    private BluetoothSocket lastSocket;
    private PipedOutputStream toApp;
    private PipedInputStream fromApp;
    private InputStream appIn;

    private PrinterStandIn(String mac, String name, boolean wifi) {
        this.mac = mac;
        this.name = name;
        this.model = model(name);
        if (wifi) {
            device = new QuinDevice(this, QuinDevice.Kind.WIFI);
        } else if (model.equals("M02F")) {
            device = new VsonDevice(this);
        } else if (Arrays.asList("P831", "M08 pro", "OZERX", "M08F").contains(model)) {
            device = new QuinDevice(this, QuinDevice.Kind.A4);
        } else {
            device = new QuinDevice(this, model.equals("M08/MR8") ? QuinDevice.Kind.JX : QuinDevice.Kind.QUIN);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        bluetoothDevice = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = shadowOf(bluetoothDevice);
        shadowDevice.setName(name);
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED);
        shadowDevice.setType(wifi ? BluetoothDevice.DEVICE_TYPE_LE : BluetoothDevice.DEVICE_TYPE_CLASSIC);
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (adapter.getBondedDevices() != null) {
            bonded.addAll(adapter.getBondedDevices());
        }
        bonded.add(bluetoothDevice);
        shadowAdapter.setBondedDevices(bonded);
        thread = new Thread(this::run, "printer " + name);
        thread.setDaemon(true);
    }

    /** A classic Bluetooth (SPP) printer, bonded, found by discovery, answering the app's RFCOMM socket. */
    public static PrinterStandIn bluetooth(String mac, String btName) {
        PrinterStandIn printer = new PrinterStandIn(mac, btName, false);
        classic = printer;
        ALL.add(printer);
        printer.thread.start();
        return printer;
    }

    /**
     * A Wi-Fi printer (S821, S821K, S821X): BLE for set-up (SN, version, binding state, the Wi-Fi
     * module's AT commands; the IP it gives is {@link #WIFI_IP}) and TCP on 127.0.0.1:9100 for
     * printing. It takes over the port from an earlier Wi-Fi stand-in.
     */
    public static PrinterStandIn wifi(String mac, String btName) throws IOException {
        for (PrinterStandIn p : ALL) {
            if (p.wifi != null) {
                p.close();
            }
        }
        PrinterStandIn printer = new PrinterStandIn(mac, btName, true);
        printer.wifi = new WifiLink(printer, printer.bluetoothDevice);
        ALL.add(printer);
        printer.thread.start();
        return printer;
    }

    // ---- settings; a change of paper or battery is sent to the app when it is connected

    /** The 15-character serial number. */
    public PrinterStandIn serial(String sn) {
        if (sn.length() != 15) {
            throw new IllegalArgumentException("a serial number has 15 characters");
        }
        serial = sn;
        return this;
    }

    public String serial() {
        return serial;
    }

    /** Firmware version a.b.c. */
    public PrinterStandIn firmware(int a, int b, int c) {
        version = new int[]{a, b, c};
        return this;
    }

    /** Battery level, or A1/A2/A3 (0xA1..0xA3) for the low-battery warnings 10/5/3 %. */
    public PrinterStandIn battery(int level) {
        battery = level;
        return event(device.batteryEvent());
    }

    public PrinterStandIn paper(boolean present) {
        paper = present;
        return event(device.paperEvent());
    }

    /** Minutes of idle time before the printer switches off, as it reports it; the app may change it. */
    public PrinterStandIn powerOffTime(int minutes) {
        powerOffTime = minutes;
        return this;
    }

    /** A printer with the Jerry Bluetooth chip (17 03): firmware is checked with CRC16 instead of CRC32. */
    public PrinterStandIn jerry(boolean jerryChip) {
        jerry = jerryChip;
        return this;
    }

    /** Screen colour an A4 printer reports (1F 11 4F c). */
    public PrinterStandIn screenColor(int color) {
        screenColor = color;
        return this;
    }

    /** A Wi-Fi printer's answer to the free-state query. */
    public PrinterStandIn busy(boolean printing) {
        busy = printing;
        return this;
    }

    /** Whether a Wi-Fi printer reports an administrator (bound); the app's unbind command clears it. */
    public PrinterStandIn bound(boolean hasAdmin) {
        bound = hasAdmin;
        return this;
    }

    /**
     * Sends bytes to the app as the printer does by itself (framed for M02F). Raw-byte printers:
     * 03 A8/A9 overheat off/on, 05 98/99 cover closed/open, 06 00/88 paper/none, 04 v battery,
     * 0E B8/B9 cutter, 20 s ribbon (1, 3 fault), 0B B8 cancelled (Wi-Fi), 0F 0C done. M02F: D1/D2/D3 x
     * paper out, overheat, low power; AD code error.
     */
    public PrinterStandIn send(int... bytes) {
        return event(device.frame(Device.of(bytes)));
    }

    private PrinterStandIn event(byte[] message) {
        Device.Link link = link();
        if (link != null && message != null) {
            device.reply(link, message);
        }
        return this;
    }

    // ---- power

    /** Switches the printer off: the app's link drops, and nothing answers until {@link #powerOn}. */
    public void powerOff() {
        on = false;
        if (socket != null) {
            synchronized (this) {
                endSession();
            }
        }
        if (wifi != null) {
            wifi.stop();
        }
    }

    public void powerOn() throws IOException {
        on = true;
        if (wifi != null) {
            wifi.start();
        } else {
            classic = this;
        }
    }

    /** Powers off for good and stops the printer's threads. */
    public void close() {
        closed = true;
        powerOff();
        if (wifi != null) {
            wifi.close();
        }
        ALL.remove(this);
        if (classic == this) {
            classic = null;
        }
    }

    public static void closeAll() {
        for (PrinterStandIn p : ALL) {
            p.close();
        }
    }

    boolean isOn() {
        return on;
    }

    // ---- what the printer got

    /** Every byte the app sent, in order (all links). */
    public byte[] received() {
        return device.received();
    }

    /** The printed pages, each as it came out; blank feeds are not pages. */
    public List<Page> pages() {
        return device.pages();
    }

    /** Whether the app's link (classic socket, BLE or TCP) is up. */
    public boolean connected() {
        return link() != null;
    }

    /** Minutes before power-off, as last set by the app (ESC N 07 n) or the test. */
    public int powerOffTime() {
        return powerOffTime;
    }

    /** Last concentration (darkness) the app set, -1 before any. */
    public int concentration() {
        return device instanceof QuinDevice ? ((QuinDevice) device).concentration : -1;
    }

    /** Last paper type (1F 11 t), -1 before any. */
    public int paperType() {
        return device instanceof QuinDevice ? ((QuinDevice) device).paperType : -1;
    }

    /** Last page size (1F 11 88 n: 1 A5, 2 A4, 3 other), -1 before any. */
    public int pageSize() {
        return device instanceof QuinDevice ? ((QuinDevice) device).pageSize : -1;
    }

    /** Dots fed blank (blank rasters and ESC J). */
    public int fedRows() {
        return device instanceof QuinDevice ? ((QuinDevice) device).fedRows : 0;
    }

    /** The last firmware image the app sent, or null. */
    public byte[] firmwareImage() {
        return device instanceof QuinDevice ? ((QuinDevice) device).firmware() : null;
    }

    /** The Wi-Fi network the app set up over BLE (AT+WIFI), or null. */
    public String wifiSsid() {
        return wifiSsid;
    }

    public String wifiPassword() {
        return wifiPassword;
    }

    // ---- test helpers

    /**
     * Plays the discovery the app started (BluetoothAdapter.startDiscovery): broadcasts started,
     * one ACTION_FOUND per printer that is on, and finished, then delivers them. Call it on the
     * main thread; returns false when no discovery was running.
     */
    public static boolean discovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isDiscovering()) {
            return false;
        }
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (PrinterStandIn p : ALL) {
            if (p.on) {
                context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, p.bluetoothDevice)
                        .putExtra(BluetoothDevice.EXTRA_NAME, p.name)
                        .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
            }
        }
        adapter.cancelDiscovery();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Runs the main looper along with real time (10 ms steps) until done or the timeout; the app's
     * main-thread handlers (VsonPtBlue, the activities) run meanwhile. Call it on the main thread.
     */
    public static boolean waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    // ---- the printer's thread: serves the classic link, times its reports, carries the answers

    private Device.Link link() {
        if (socket != null) {
            return Device.Link.SPP;
        }
        return wifi == null ? null : wifi.link();
    }

    boolean compresses() {
        return wifi != null || model.equals("M04S") && !serial.startsWith("Q171");
    }

    private void run() {
        while (!closed) {
            try {
                if (wifi == null) {
                    classicStep();
                }
                device.tick(System.currentTimeMillis());
                Device.Reply reply;
                while ((reply = device.nextReply()) != null) {
                    deliver(reply);
                }
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                synchronized (this) {
                    endSession();
                }
            } catch (RuntimeException e) { // a fault of the stand-in or of the app's callbacks: keep going
                e.printStackTrace();
            }
        }
    }

    // The app's RFCOMM socket is Robolectric's one static socket: when it connects it is served, and
    // the static is cleared so that the next connect gets a fresh one (a closed socket can't
    // connect again).
    private synchronized void classicStep() throws IOException {
        if (socket == null) {
            Object s = ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
            if (classic != this || !on || !(s instanceof BluetoothSocket) || s == lastSocket || !((BluetoothSocket) s).isConnected()) {
                return;
            }
            socket = lastSocket = (BluetoothSocket) s;
            ShadowBluetoothDevice.reset();
            ShadowBluetoothSocket shadow = shadowOf(socket);
            toApp = shadow.getInputStreamFeeder();
            fromApp = shadow.getOutputStreamSink();
            appIn = socket.getInputStream();
            device.connected(Device.Link.SPP);
            return;
        }
        if (!socket.isConnected()) {
            endSession();
            return;
        }
        int n = fromApp.available();
        if (n > 0) {
            byte[] data = new byte[n];
            n = fromApp.read(data);
            // a writer waiting for room in the pipe is woken only this way (or after a second)
            synchronized (fromApp) {
                fromApp.notifyAll();
            }
            device.input(Arrays.copyOf(data, n), Device.Link.SPP);
        }
    }

    /** The app's end of the streams sees the end of the data; its writes fail. */
    private void endSession() {
        if (socket == null) {
            return;
        }
        socket = null;
        try {
            toApp.close();
            fromApp.close();
        } catch (IOException ignored) {
        }
    }

    private void deliver(Device.Reply reply) throws IOException, InterruptedException {
        if (reply.link == Device.Link.SPP) {
            synchronized (this) {
                if (socket == null) {
                    return;
                }
            }
            // one message per read of the app: wait until it took the last one
            long end = System.currentTimeMillis() + 2000;
            while (appIn.available() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(2);
            }
            toApp.write(reply.bytes);
            toApp.flush();
        } else if (wifi != null) {
            wifi.send(reply.link, reply.bytes);
            Thread.sleep(30);
        }
    }

    static String model(String name) {
        switch (name) {
            case "Mr.in":
            case "Mr.in_M02":
                return "M02";
            case "P1000C":
                return "P1000";
            case "M08 pro":
            case "M08F":
                return name;
            default:
                return name.contains("M08") ? "M08/MR8" : name;
        }
    }
}
