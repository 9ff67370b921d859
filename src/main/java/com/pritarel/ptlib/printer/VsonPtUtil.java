package com.pritarel.ptlib.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a bitmap into the data packets {@link VsonPtBlue#printFinalPicture} sends.
 */
public class VsonPtUtil {

    /** 包头字节数：03 行号低 行号高 本包行数 */
    private static final int HEAD_SIZE = 4;
    private static final int ROWS_PER_PACKET = 4;
    /** 帧长度字段只有一个字节 */
    private static final int MAX_PAYLOAD = 255;
    /** 亮度低于此值的像素打印为黑点 */
    private static final int DARK_THRESHOLD = 128;

    /**
     * Every packet is 4 header bytes plus the 1-bpp raster of its rows, {@link VsonPtConfig#ptDot}
     * dots per row (dark pixel = 1, leftmost dot in the high bit); byte[3] holds the packet's row
     * count and bytes 0-2 are filled in when sending. Columns beyond the print width are dropped
     * and a narrower image is padded with white. The skipRows blank rows follow in packets of
     * their own, so whole packets can be trimmed after the last copy.
     *
     * @param skipRows 图片后追加的空白行数
     */
    public static byte[][] getPPicDataLarge(Bitmap bitmap, int skipRows) {
        int dots = VsonPtConfig.ptDot;
        int lineBytes = (dots + 7) / 8;
        int rowsPerPacket = Math.max(1, Math.min(ROWS_PER_PACKET, (MAX_PAYLOAD - HEAD_SIZE) / lineBytes));
        int packetSize = HEAD_SIZE + rowsPerPacket * lineBytes;
        int width = Math.min(bitmap.getWidth(), dots);
        int height = bitmap.getHeight();
        int[] pixels = new int[width];
        List<byte[]> packets = new ArrayList<>();

        for (int y = 0; y < height; y += rowsPerPacket) {
            int rows = Math.min(rowsPerPacket, height - y);
            byte[] packet = new byte[packetSize];
            packet[3] = (byte) rows;
            for (int r = 0; r < rows; r++) {
                bitmap.getPixels(pixels, 0, width, 0, y + r, width, 1);
                int offset = HEAD_SIZE + r * lineBytes;
                for (int x = 0; x < width; x++) {
                    if (isDark(pixels[x])) {
                        packet[offset + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            packets.add(packet);
        }
        for (int left = skipRows; left > 0; left -= rowsPerPacket) {
            byte[] packet = new byte[packetSize];
            packet[3] = (byte) Math.min(rowsPerPacket, left);
            packets.add(packet);
        }
        if (packets.isEmpty()) {
            // 无内容时只返回包头，printFinalPicture不会打印
            packets.add(new byte[HEAD_SIZE]);
        }
        return packets.toArray(new byte[0][]);
    }

    /**
     * Transparent pixels count as white paper.
     */
    private static boolean isDark(int color) {
        int alpha = Color.alpha(color);
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        // 与白色按透明度混合
        luminance = (luminance * alpha + 255 * (255 - alpha)) / 255;
        return luminance < DARK_THRESHOLD;
    }
}
