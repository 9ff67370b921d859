// Stand-in for the printer device, which can't be had: the raw-byte printers (Quin, A4, Jx over
// classic Bluetooth; the Wi-Fi A4 models over TCP and BLE). It answers as the app's printer classes
// read it, decodes the "GS v 0" rasters (LZO1X-compressed on the compressing models) into pages and
// takes firmware images with their check reply.
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

final class QuinDevice extends Device {
    enum Kind { QUIN, A4, JX, WIFI }

    /** Models that report each finished print with 0F 0C; the others are timed by the app. */
    private static final List<String> REPORT_DONE = Arrays.asList("M03S", "M03AS", "M03", "M03A", "ASL-301", "M04S",
            "Y04S", "M04AS", "S821", "S821K", "S821X", "M08 pro", "M08F", "OZERX", "P831", "P1000");
    /** Time without input after a print before the printer reports it done. */
    private static final long DONE_AFTER_MS = 300;

    final Kind kind;
    volatile int concentration = -1, paperType = -1, pageSize = -1, fedRows;

    private ByteArrayOutputStream raster;
    private int rasterLeft, rowBytes, rows;
    private boolean sixteenLevel, compressed;
    private Link rasterLink;
    private boolean donePending;

    private ByteArrayOutputStream firmware;
    private int firmwareLeft;
    private volatile byte[] lastFirmware;

    private boolean atMode;

    QuinDevice(PrinterStandIn printer, Kind kind) {
        super(printer);
        this.kind = kind;
    }

    byte[] firmware() {
        return lastFirmware;
    }

    // The app's own queries (battery, info) send no bytes over classic Bluetooth, so these printers
    // volunteer their state as soon as the link is up; 09 (power-off time) completes the handshake.
    @Override
    void connected(Link link) {
        if (link != Link.SPP || kind == Kind.JX) {
            return;
        }
        if (printer.jerry) {
            reply(link, 0x17, 0x03);
        }
        reply(link, version());
        reply(link, serial());
        reply(link, paperEvent());
        reply(link, batteryEvent());
        if (kind == Kind.A4) {
            reply(link, 0x1F, 0x11, 0x4F, printer.screenColor);
        }
        reply(link, 0x09, printer.powerOffTime);
    }

    @Override
    byte[] paperEvent() {
        return kind == Kind.JX ? null : of(0x06, printer.paper ? 0x00 : 0x88);
    }

    @Override
    byte[] batteryEvent() {
        return kind == Kind.JX ? null : of(0x04, printer.battery);
    }

    private byte[] version() {
        int[] v = printer.version;
        return of(0x07, v[0], v[1], v[2]);
    }

    private byte[] serial() {
        byte[] sn = printer.serial.getBytes(StandardCharsets.US_ASCII);
        byte[] reply = new byte[1 + sn.length];
        reply[0] = 0x08;
        System.arraycopy(sn, 0, reply, 1, sn.length);
        return reply;
    }

    @Override
    synchronized void tick(long now) {
        if (donePending && rasterLeft == 0 && now - lastInput >= DONE_AFTER_MS) {
            donePending = false;
            reply(rasterLink, 0x0F, 0x0C);
        }
    }

    @Override
    int step(Link link) {
        if (rasterLeft > 0) {
            return rasterStep();
        }
        if (firmwareLeft > 0) {
            return firmwareStep(link);
        }
        int used = command(link);
        return used >= 0 ? used : firmwareStart(link);
    }

    /** One command; 0 when more bytes are needed, -1 when the bytes are no command. */
    private int command(Link link) {
        int a = avail();
        switch (u(0)) {
            case 0x1B:
                if (a < 2) return 0;
                if (u(1) == 0x40) return 2; // ESC @ init
                if (u(1) == 0x4A) { // ESC J n: feed n dots
                    if (a < 3) return 0;
                    fedRows += u(2);
                    return 3;
                }
                if (u(1) != 0x4E) return -1;
                if (a < 4) return 0;
                if (u(2) != 0x07) return -1;
                printer.powerOffTime = u(3); // ESC N 07 n: power off after n minutes
                return 4;
            case 0x1D:
                if (a < 2) return 0;
                if (u(1) == 0x83) { // Jx concentration
                    if (a < 3) return 0;
                    concentration = u(2);
                    return 3;
                }
                if (u(1) != 0x76) return -1;
                if (a < 8) return 0;
                if (u(2) != 0x30 || (u(3) != 0x00 && u(3) != 0x10)) return -1;
                startRaster(u(3) == 0x10, u(4) | u(5) << 8, u(6) | u(7) << 8, link);
                return 8;
            case 0x1F:
                if (a < 3) return 0;
                return u(1) == 0x11 ? setting(link) : -1;
            case '$':
            case 'A':
                return link == Link.BLE ? text(link) : -1;
            default:
                return -1;
        }
    }

    /** 1F 11 c [n]: a setting with a value, or a query the printer answers as [1A] c ... */
    private int setting(Link link) {
        int c = u(2);
        switch (c) {
            case 0x02: // concentration
            case 0x37: // concentration coefficient
            case 0x88: // page size (padding): 1 A5, 2 A4, 3 other
            case 0x43: // compression on/off
                if (avail() < 4) return 0;
                if (c == 0x02) concentration = u(3);
                if (c == 0x88) pageSize = u(3);
                return 4;
            case 0x32:
                if (avail() >= 4 && u(3) == 0x00) { // unbind
                    printer.bound = false;
                    return 4;
                }
                reply(link, 0x1A, 0x32, printer.bound ? 1 : 0);
                return 3;
            case 0x07:
                reply(link, version());
                return 3;
            case 0x08:
                reply(link, serial());
                return 3;
            case 0x1D: // free state: last byte 0 = free
                reply(link, 0x1A, 0x1D, printer.busy ? 1 : 0);
                return 3;
            case 0x30: // Wi-Fi MAC: nothing in the app reads an answer
                return 3;
            default:
                paperType = c;
                return 3;
        }
    }

    /** The Wi-Fi module's AT commands over BLE: $OpenFscAtEngine$, AT+WIFI=ssid,password, AT+IP, AT+EXIT. */
    private int text(Link link) {
        String s = new String(buffer(), start, avail(), StandardCharsets.ISO_8859_1);
        if (s.startsWith("$")) {
            int close = s.indexOf('$', 1);
            if (close < 0) return 0;
            if (s.startsWith("$OpenFscAtEngine$")) {
                reply(link, (atMode ? "ERR004" : "$OK,Opened$").getBytes(StandardCharsets.US_ASCII));
                atMode = true;
            }
            return close + 1;
        }
        if (s.length() < 2) return 0;
        if (!s.startsWith("AT")) return -1;
        int eol = s.indexOf("\r\n");
        if (eol < 0) return 0;
        String line = s.substring(0, eol);
        if (!atMode) {
            return eol + 2; // not for the Wi-Fi module
        }
        String answer;
        if (line.startsWith("AT+WIFI=")) {
            String[] v = line.substring(8).split(",", 2);
            printer.wifiPassword = v.length > 1 ? v[1] : "";
            printer.wifiSsid = v[0];
            answer = "OK\r\n";
        } else if (line.equals("AT+IP")) {
            answer = "+IP:" + (printer.wifiSsid != null ? PrinterStandIn.WIFI_IP : "0.0.0.0") + "\r\nOK\r\n";
        } else if (line.equals("AT+EXIT")) {
            atMode = false;
            answer = "OK\r\n";
        } else {
            answer = "ERROR\r\n";
        }
        reply(link, answer.getBytes(StandardCharsets.UTF_8));
        return eol + 2;
    }

    private void startRaster(boolean sixteen, int rowBytes, int rows, Link link) {
        this.sixteenLevel = sixteen;
        this.rowBytes = rowBytes;
        this.rows = rows;
        this.rasterLink = link;
        this.compressed = printer.compresses();
        rasterLeft = rowBytes * rows;
        raster = new ByteArrayOutputStream(rasterLeft);
        if (rasterLeft == 0) {
            endRaster();
        }
    }

    private int rasterStep() {
        if (!compressed) {
            int n = Math.min(avail(), rasterLeft);
            raster.write(buffer(), start, n);
            return rasterTaken(n, n);
        }
        int[] next = new int[1];
        try {
            byte[] out = Lzo1x.decode(buffer(), start, end, next);
            int n = Math.min(out.length, rasterLeft);
            raster.write(out, 0, n);
            return rasterTaken(n, next[0] - start);
        } catch (Lzo1x.NeedMore e) {
            return 0;
        } catch (IllegalStateException e) { // not LZO1X: the page is lost
            rasterLeft = 0;
            raster = null;
            return 1;
        }
    }

    private int rasterTaken(int dataBytes, int used) {
        rasterLeft -= dataBytes;
        if (rasterLeft == 0) {
            endRaster();
        }
        return used;
    }

    private void endRaster() {
        byte[] data = raster.toByteArray();
        raster = null;
        boolean blank = true;
        for (byte b : data) {
            blank &= b == 0;
        }
        if (rowBytes == 1 && !sixteenLevel && blank) { // a blank feed
            fedRows += rows;
            return;
        }
        if (rows > 0) {
            printed(Page.raster(data, 0, rowBytes, rows, sixteenLevel));
        }
        donePending = REPORT_DONE.contains(printer.model);
    }

    // A firmware image: its length (4 bytes, low byte first; the Jerry chip takes its CRC16 before
    // it) then the image, after which the printer answers the check it computed.
    private int firmwareStart(Link link) {
        int head = printer.jerry ? 6 : 4;
        if (avail() < head) return 0;
        int o = head - 4;
        int length = u(o) | u(o + 1) << 8 | u(o + 2) << 16 | u(o + 3) << 24;
        if (length <= 0 || length % 4 != 0 || length > 16 << 20) {
            return 1; // an unknown byte
        }
        firmware = new ByteArrayOutputStream(length);
        firmwareLeft = length;
        return head;
    }

    private int firmwareStep(Link link) {
        int n = Math.min(avail(), firmwareLeft);
        firmware.write(buffer(), start, n);
        firmwareLeft -= n;
        if (firmwareLeft == 0) {
            byte[] image = firmware.toByteArray();
            firmware = null;
            lastFirmware = image;
            if (printer.jerry) {
                int crc = crc16(image);
                reply(link, 0x1A, 0x0A, crc, crc >> 8);
            } else {
                CRC32 crc32 = new CRC32();
                crc32.update(image);
                long crc = crc32.getValue();
                reply(link, 0x0A, (int) crc, (int) (crc >> 8), (int) (crc >> 16), (int) (crc >> 24));
            }
        }
        return n;
    }

    /** CRC-16/XMODEM. */
    private static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
