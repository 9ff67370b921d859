/*
 * Checks two parts of printer communication under Robolectric: the CRC16 helper used on firmware
 * images, and the raster frames VsonPtUtil builds for a framed printer. Both raster tests reset
 * VsonPtConfig first, since its printhead width is shared static state.
 */
package com.landarix.printkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.landarix.printkit.util.CRC16;
import com.pritarel.ptlib.printer.VsonPtBlue;
import com.pritarel.ptlib.printer.VsonPtConfig;
import com.pritarel.ptlib.printer.VsonPtUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The check bytes of a firmware image and the raster frames sent to a framed (M02F) printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterFrameTest {

    @Test
    public void firmwareCheckIsCrc16XmodemHighByteFirst() {
        // "123456789" is the usual CRC test input, and 0x31C3 is CRC-16/XMODEM's well-known result
        // for it.
        int crc = CRC16.CRC16_XMODEM("123456789".getBytes(StandardCharsets.US_ASCII));
        assertEquals(0x31C3, crc);
        // int2Bytes puts the high byte first.
        assertArrayEquals(new byte[]{0x31, (byte) 0xC3}, CRC16.int2Bytes(crc));
    }

    @Test
    public void rasterFramesCarryRowsAndDarkDots() {
        // Resets the shared printer config, so ptDot has its default width whatever ran before.
        VsonPtConfig.reSetCurrentPtInfo();
        Bitmap bitmap = Bitmap.createBitmap(VsonPtConfig.ptDot, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(9, 1, Color.BLACK);
        // The raster starts at byte 4 of the frame, one row of lineBytes bytes after another.
        byte[][] frames = VsonPtUtil.getPPicDataLarge(bitmap, 0);
        int lineBytes = VsonPtConfig.ptDot / 8;
        assertEquals(1, frames.length);
        // Byte 3 holds the row count, 2 here.
        assertEquals(2, frames[0][3]);
        // Dot 0 is the top bit of the first byte, 0x80, so dots are packed most significant bit
        // first.
        assertEquals((byte) 0x80, frames[0][4]);
        // Row 1 starts at 4 + lineBytes; dot 9 is byte 1 (9 / 8) and bit 1 from the top (9 % 8),
        // so 0x80 >> 1 = 0x40.
        assertEquals((byte) 0x40, frames[0][4 + lineBytes + 1]);
        // Row 0 has only dot 0 dark, so its second byte stays 0.
        assertEquals(0, frames[0][5]);
    }

    /** The blank feed after the picture is exactly as long as asked, also when it fills no whole frame. */
    @Test
    public void feedAfterThePictureCountsItsRows() throws Exception {
        VsonPtConfig.reSetCurrentPtInfo();
        Bitmap bitmap = Bitmap.createBitmap(VsonPtConfig.ptDot, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Converts a feed length of 15 into a row count.
        int feedRows = VsonPtConfig.calculationSkipNumAtPrintEnd(15f);
        VsonPtBlue.getInstance().printFinalPicture(1, 0, 0, feedRows, VsonPtUtil.getPPicDataLarge(bitmap, 0), null);
        Field total = VsonPtBlue.class.getDeclaredField("totalPackets");
        total.setAccessible(true);
        // totalPackets is private and read by reflection; it must be the 10 picture rows plus
        // exactly feedRows, even when the feed fills no whole frame.
        assertEquals(10 + feedRows, total.getInt(VsonPtBlue.getInstance()));
    }
}
