package com.landarix.printkit.util;

/**
 * CRC16 used to check firmware sent to printers with the Jerry chip.
 */
public class CRC16 {

    /**
     * CRC-16/XMODEM: polynomial 0x1021, initial value 0, no reflection, no final xor.
     */
    public static int CRC16_XMODEM(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    /**
     * 低16位转为2个字节，高位在前
     */
    public static byte[] int2Bytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
