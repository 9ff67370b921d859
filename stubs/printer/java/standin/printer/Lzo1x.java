// Stand-in for the printer device, which can't be had: the LZO1X decompressor of its firmware, for
// the image data the compressing models send (8 raw header bytes, then one LZO1X stream per chunk).
package standin.printer;

import java.util.Arrays;

/** Decodes one LZO1X stream (any LZO1X-1 output, literal runs and matches alike). */
final class Lzo1x {
    /** The input ended before the stream's end marker: more bytes are needed. */
    static final class NeedMore extends Exception {
        NeedMore() {
            super(null, null, false, false);
        }
    }

    private static final NeedMore NEED_MORE = new NeedMore();

    private final byte[] in;
    private final int end;
    private int ip;
    private byte[] out = new byte[4096];
    private int op;

    private Lzo1x(byte[] in, int start, int end) {
        this.in = in;
        this.ip = start;
        this.end = end;
    }

    /** Decodes the stream at in[start..end) and puts the index just past its end marker in next[0]. */
    static byte[] decode(byte[] in, int start, int end, int[] next) throws NeedMore {
        Lzo1x d = new Lzo1x(in, start, end);
        d.run();
        next[0] = d.ip;
        return Arrays.copyOf(d.out, d.op);
    }

    private int next() throws NeedMore {
        if (ip >= end) {
            throw NEED_MORE;
        }
        return in[ip++] & 0xFF;
    }

    /** A long length: 255 for each 0 byte, plus the first non-zero byte. */
    private int more() throws NeedMore {
        int n = 0, b;
        while ((b = next()) == 0) {
            n += 255;
        }
        return n + b;
    }

    private void room(int n) {
        if (op + n > out.length) {
            out = Arrays.copyOf(out, Math.max(out.length * 2, op + n));
        }
    }

    private void literal(int n) throws NeedMore {
        if (ip + n > end) {
            throw NEED_MORE;
        }
        room(n);
        System.arraycopy(in, ip, out, op, n);
        ip += n;
        op += n;
    }

    private void copy(int distance, int n) {
        int from = op - distance;
        if (from < 0) {
            throw new IllegalStateException("LZO1X match reaches before the output start");
        }
        room(n);
        for (int i = 0; i < n; i++) {
            out[op++] = out[from++];
        }
    }

    // state 0: a byte < 16 starts a literal run; 1: after a literal run of 4 or more, a byte < 16 is
    // a 3-byte match at distance 2049+; 2: after 1-3 trailing literals, it is a 2-byte near match.
    private void run() throws NeedMore {
        int state = 0;
        int t = next();
        if (t > 17) {
            literal(t - 17);
            state = t - 17 < 4 ? 2 : 1;
            t = next();
        }
        while (true) {
            int trailing;
            if (t < 16) {
                if (state == 0) {
                    literal((t == 0 ? 15 + more() : t) + 3);
                    state = 1;
                    t = next();
                    continue;
                }
                int b = next();
                if (state == 1) {
                    copy(1 + 0x800 + (t >> 2) + (b << 2), 3);
                } else {
                    copy(1 + (t >> 2) + (b << 2), 2);
                }
                trailing = t & 3;
            } else if (t >= 64) {
                int b = next();
                copy(1 + ((t >> 2) & 7) + (b << 3), (t >> 5) + 1);
                trailing = t & 3;
            } else if (t >= 32) {
                int n = t & 31;
                if (n == 0) {
                    n = 31 + more();
                }
                int b0 = next(), b1 = next();
                copy(1 + (b0 >> 2) + (b1 << 6), n + 2);
                trailing = b0 & 3;
            } else {
                int n = t & 7;
                if (n == 0) {
                    n = 7 + more();
                }
                int b0 = next(), b1 = next();
                int distance = ((t & 8) << 11) + (b0 >> 2) + (b1 << 6);
                if (distance == 0) {
                    return; // end marker 11 00 00
                }
                copy(distance + 0x4000, n + 2);
                trailing = b0 & 3;
            }
            if (trailing == 0) {
                state = 0;
            } else {
                literal(trailing);
                state = 2;
            }
            t = next();
        }
    }
}
