// Stand-in for the printer device, which can't be had: the framed printer (M02F) that the vendor
// SDK VsonPtBlue drives. Both ways a message is framed AA AA LEN payload 55 55; the printer answers
// each query and puts the raster packets of a job together into one page.
package standin.printer;

import java.util.Arrays;

final class VsonDevice extends Device {
    /** Dots per line (203 dpi, 48 mm). */
    static final int DOTS = 384;
    private static final int ROW_BYTES = DOTS / 8;
    /** Firmware version byte of the status frame (52: the M02F transfer timing). */
    private static final int VERSION = 0x34;

    private byte[] page;
    private int pageRows;

    VsonDevice(PrinterStandIn printer) {
        super(printer);
    }

    @Override
    byte[] frame(byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = frame[1] = (byte) 0xAA;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 2] = frame[frame.length - 1] = 0x55;
        return frame;
    }

    @Override
    byte[] paperEvent() {
        return frame(of(0xD1, printer.paper ? 0 : 1));
    }

    /** The app asks for the level (06), so a change is not sent. */
    @Override
    byte[] batteryEvent() {
        return null;
    }

    @Override
    int step(Link link) {
        int a = avail();
        if (u(0) != 0xAA) return 1;
        if (a < 3) return 0;
        if (u(1) != 0xAA) return 1;
        int n = u(2);
        if (a < n + 5) return 0;
        if (u(n + 3) != 0x55 || u(n + 4) != 0x55) return 1;
        if (n > 0) {
            message(bytes(3, n), link);
        }
        return n + 5;
    }

    private void message(byte[] p, Link link) {
        switch (p[0] & 0xFF) {
            case 0x01: // status; after the raster packets it asks whether the job is done
                endPage();
                reply(link, frame(status()));
                break;
            case 0xAC: // state check
                reply(link, frame(of(0xAC)));
                break;
            case 0x04: // print state: idle
                reply(link, frame(of(0x04, 0x00)));
                break;
            case 0x06: // battery: not charging, level
                reply(link, frame(of(0x06, 0x00, printer.battery)));
                break;
            case 0x02: // job header: 02 total(2) index(2) resume type energy [gap]
                if (p.length >= 6) {
                    if ((p[3] | p[4]) == 0) {
                        endPage();
                        page = new byte[0];
                    }
                    reply(link, frame(of(0xA5, 0xFF, 0x00, p[3], p[4], p[5])));
                }
                break;
            case 0x03: // raster: 03 row(2, low first) rows dots...
                if (page != null && p.length >= 4) {
                    int row = (p[1] & 0xFF) | (p[2] & 0xFF) << 8, rows = p[3] & 0xFF;
                    int bytes = Math.min(rows * ROW_BYTES, p.length - 4);
                    if (page.length < (row + rows) * ROW_BYTES) {
                        page = Arrays.copyOf(page, Math.max(page.length * 2, (row + rows) * ROW_BYTES));
                    }
                    System.arraycopy(p, 4, page, row * ROW_BYTES, bytes);
                    pageRows = Math.max(pageRows, row + rows);
                }
                break;
            default: // OTA and the rest are not taken
                break;
        }
    }

    /** 01 printWidth(2) dots(2) sendMode lowPower hot coverOpen paperOut chip version ota */
    private byte[] status() {
        return of(0x01, DOTS & 0xFF, DOTS >> 8, DOTS & 0xFF, DOTS >> 8, 0, printer.battery <= 20 ? 1 : 0, 0, 0,
                printer.paper ? 0 : 1, 1, VERSION, 0);
    }

    private void endPage() {
        if (pageRows > 0) {
            printed(Page.raster(page, 0, ROW_BYTES, pageRows, false));
            page = null;
            pageRows = 0;
        }
    }
}
