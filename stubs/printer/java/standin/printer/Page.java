// Stand-in for the printer device, which can't be had: one page as the printer put it on paper,
// decoded from the raster the app sent.
package standin.printer;

import android.graphics.Bitmap;

/**
 * A printed page: width × height dots, each with a darkness level from 0 (white) to
 * {@link #maxLevel} (black): 1 for the 1-bit rasters, 15 for the 16-level ones.
 */
public final class Page {
    public final int width, height, maxLevel;
    private final byte[] levels;

    private Page(int width, int height, int maxLevel, byte[] levels) {
        this.width = width;
        this.height = height;
        this.maxLevel = maxLevel;
        this.levels = levels;
    }

    /** A raster of rows × rowBytes: 1 bit per dot (MSB leftmost, 1 black), or with sixteen 4 bits per dot (high nibble left). */
    static Page raster(byte[] data, int offset, int rowBytes, int rows, boolean sixteen) {
        int perByte = sixteen ? 2 : 8;
        int width = rowBytes * perByte;
        byte[] levels = new byte[width * rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < width; x++) {
                int b = data[offset + y * rowBytes + x / perByte] & 0xFF;
                levels[y * width + x] = (byte) (sixteen ? (x % 2 == 0 ? b >> 4 : b & 15) : (b >> (7 - x % 8)) & 1);
            }
        }
        return new Page(width, rows, sixteen ? 15 : 1, levels);
    }

    public int level(int x, int y) {
        return levels[y * width + x];
    }

    /** At least half black. */
    public boolean dark(int x, int y) {
        return level(x, y) * 2 >= maxLevel;
    }

    /** x, y, width and height of the dark dots. */
    public int[] darkBox() {
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (dark(x, y)) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
    }

    public int darkDots() {
        int n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (dark(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The page as a grey-scale bitmap, white paper and black ink. */
    public Bitmap toBitmap() {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int v = 255 - levels[i] * 255 / maxLevel;
            colors[i] = 0xFF000000 | v << 16 | v << 8 | v;
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public String toString() {
        return "Page " + width + "x" + height + (maxLevel > 1 ? " 16-level" : "") + ", " + darkDots() + " dark dots";
    }
}
