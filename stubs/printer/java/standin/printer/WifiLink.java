// Stand-in for the printer device, which can't be had: the Wi-Fi printer's two links. BLE through
// Robolectric's GATT shadows (a service with the write characteristic 0000ff02 the app looks for
// and a notifying one for the answers; connection changes reach the app later, off its call, as
// on a device), and a TCP server on 127.0.0.1:9100.
package standin.printer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Simulates the Wi-Fi printer's two links to the shared Device: a TCP listener whose accept thread
 * and per-client reader threads pass incoming bytes to Device.input, and BLE through Robolectric's
 * GATT shadow, where onGatt installs the service and a Relay callback that forwards the app's
 * writes to the same Device and delays connection changes on one scheduled thread. A new TCP
 * client replaces the previous one. link() prefers TCP, otherwise an open GATT client, and send()
 * returns answers on the link it is given. stop() drops both links; close() also ends the
 * scheduler.
 */
final class WifiLink {
    private static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** How long a link change takes to reach the app, as on a device. */
    private static final long LINK_CHANGE_MS = 100;
    /** GATT status of a connect that found nobody. */
    private static final int NOBODY = 133;

    private final PrinterStandIn printer;
    private final Device device;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "printer BLE");
        t.setDaemon(true);
        return t;
    });
    private volatile ServerSocket server;
    private volatile Socket tcp;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic notify;

    WifiLink(PrinterStandIn printer, BluetoothDevice bluetoothDevice) throws IOException {
        this.printer = printer;
        this.device = printer.device;
        shadowOf(bluetoothDevice).setGattConnectionInterceptor(this::onGatt);
        start();
    }

    synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getByName(PrinterStandIn.WIFI_IP), PrinterStandIn.WIFI_PORT));
        server = s;
        Thread accept = new Thread(() -> accept(s), "printer TCP");
        accept.setDaemon(true);
        accept.start();
    }

    /** Drops both links and stops listening. */
    synchronized void stop() {
        close(server);
        server = null;
        close(tcp);
        tcp = null;
        BluetoothGatt g = gatt;
        if (g != null) {
            shadowOf(g).notifyDisconnection(printer.mac);
        }
        gatt = null;
    }

    /** Powers off for good. */
    void close() {
        stop();
        later.shutdown();
    }

    /**
     * Runs later on the link's thread, unless the app closed that GATT client meanwhile (a closed
     * client hears nothing more, as on a device) or the printer is closed.
     */
    private void defer(BluetoothGatt g, Runnable r, long ms) {
        try {
            later.schedule(() -> {
                try {
                    if (!shadowOf(g).isClosed()) {
                        r.run();
                    }
                } catch (RuntimeException e) { // the app's fault, not the printer's
                    e.printStackTrace();
                }
            }, ms, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException ignored) {
        }
    }

    Device.Link link() {
        BluetoothGatt g = gatt;
        return tcp != null ? Device.Link.TCP : g != null && !shadowOf(g).isClosed() ? Device.Link.BLE : null;
    }

    void send(Device.Link link, byte[] bytes) throws IOException {
        if (link == Device.Link.TCP) {
            Socket s = tcp;
            if (s != null) {
                s.getOutputStream().write(bytes);
                s.getOutputStream().flush();
            }
        } else {
            BluetoothGatt g = gatt;
            BluetoothGattCharacteristic n = notify;
            if (g != null && !shadowOf(g).isClosed()) {
                n.setValue(bytes);
                try {
                    // Notifications reach the app's callback at once, on the thread that calls
                    // send, whereas on Android they arrive later on a binder thread.
                    app.onCharacteristicChanged(g, n);
                } catch (RuntimeException e) { // the app's fault, not the printer's
                    e.printStackTrace();
                }
            }
        }
    }

    private void accept(ServerSocket s) {
        try {
            while (true) {
                Socket client = s.accept();
                close(tcp);
                tcp = client;
                device.connected(Device.Link.TCP);
                Thread reader = new Thread(() -> read(client), "printer TCP in");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private void read(Socket client) {
        byte[] data = new byte[4096];
        try {
            InputStream in = client.getInputStream();
            int n;
            while ((n = in.read(data)) > 0) {
                device.input(Arrays.copyOf(data, n), Device.Link.TCP);
            }
        } catch (IOException e) {
            // closed
        }
        close(client);
        if (tcp == client) {
            tcp = null;
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    // A new GATT client of the app: it gets the printer's service and, a moment later, the link.
    private void onGatt(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        if (!printer.isOn()) {
            defer(g, () -> appCallback.onConnectionStateChange(g, NOBODY, BluetoothProfile.STATE_DISCONNECTED), LINK_CHANGE_MS);
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic answers = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        answers.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(answers);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(answers);
        shadow.setGattCallback(new Relay(appCallback, answers));
        defer(g, () -> shadow.notifyConnection(printer.mac), LINK_CHANGE_MS);
    }

    /** Between the GATT shadow and the app: takes what the app writes, and defers link changes. */
    private final class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback appCallback;
        private final BluetoothGattCharacteristic answers;

        Relay(BluetoothGattCallback appCallback, BluetoothGattCharacteristic answers) {
            this.appCallback = appCallback;
            this.answers = answers;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                app = appCallback;
                notify = answers;
                gatt = g;
                device.connected(Device.Link.BLE);
            } else if (gatt == g) {
                gatt = null;
            }
            defer(g, () -> appCallback.onConnectionStateChange(g, status, newState), LINK_CHANGE_MS);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid()) && c.getValue() != null) {
                device.input(c.getValue().clone(), Device.Link.BLE);
            }
            appCallback.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            appCallback.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            appCallback.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            appCallback.onCharacteristicRead(g, c, status);
        }
    }
}
