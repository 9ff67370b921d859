// Stand-in for the printer device, which can't be had: what every printer model shares — it keeps
// all bytes it is sent and the pages it printed, parses its input and queues its answers, which
// PrinterStandIn carries back over the link they belong to.
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class Device {
    enum Link { SPP, BLE, TCP }

    static final class Reply {
        final Link link;
        final byte[] bytes;

        Reply(Link link, byte[] bytes) {
            this.link = link;
            this.bytes = bytes;
        }
    }

    final PrinterStandIn printer;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Page> pages = new ArrayList<>();
    private final ArrayDeque<Reply> replies = new ArrayDeque<>();
    private byte[] buf = new byte[1024];
    int start, end;
    long lastInput;

    Device(PrinterStandIn printer) {
        this.printer = printer;
    }

    /** Bytes from the app: kept, then parsed as far as they go; the rest waits for more. */
    final synchronized void input(byte[] data, Link link) {
        received.write(data, 0, data.length);
        lastInput = System.currentTimeMillis();
        if (end + data.length > buf.length) {
            int n = end - start;
            byte[] grown = n + data.length > buf.length ? new byte[Math.max(buf.length * 2, n + data.length)] : buf;
            System.arraycopy(buf, start, grown, 0, n);
            buf = grown;
            start = 0;
            end = n;
        }
        System.arraycopy(data, 0, buf, end, data.length);
        end += data.length;
        int used;
        while (start < end && (used = step(link)) > 0) {
            start += used;
        }
        if (start == end) {
            start = end = 0;
        }
    }

    /** Parses one unit at the start of the unparsed bytes; returns how many it used, 0 when more are needed. */
    abstract int step(Link link);

    /** A link came up; the printer may volunteer its state. */
    void connected(Link link) {
    }

    /** Runs every few milliseconds on the printer's thread. */
    void tick(long now) {
    }

    /** What the printer sends when paper is put in or runs out, or null. */
    abstract byte[] paperEvent();

    /** What the printer sends when its battery level changes, or null. */
    abstract byte[] batteryEvent();

    /** A message to the app as it goes on the wire. */
    byte[] frame(byte[] message) {
        return message;
    }

    int avail() {
        return end - start;
    }

    int u(int i) {
        return buf[start + i] & 0xFF;
    }

    byte[] bytes(int from, int n) {
        return Arrays.copyOfRange(buf, start + from, start + from + n);
    }

    byte[] buffer() {
        return buf;
    }

    final synchronized void reply(Link link, byte[] bytes) {
        if (bytes != null) {
            replies.add(new Reply(link, bytes));
        }
    }

    final void reply(Link link, int... bytes) {
        reply(link, of(bytes));
    }

    static byte[] of(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    final synchronized Reply nextReply() {
        return replies.poll();
    }

    final synchronized void printed(Page page) {
        pages.add(page);
    }

    final synchronized List<Page> pages() {
        return new ArrayList<>(pages);
    }

    final synchronized byte[] received() {
        return received.toByteArray();
    }
}
