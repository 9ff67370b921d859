/*
 * Compares two byte arrays element by element.
 */
package com.landarix.printkit.util;

public class ByteUtil {

    /**
     * 判断两个byte数组是否相同
     */
    public static boolean equal(byte[] b1, byte[] b2) {
        // A null on either side, even both, or a length mismatch gives false without looping.
        boolean result = b1 != null && b2 != null && b1.length == b2.length;
        if (result) {
            for (int i = 0; i < b1.length; i++) {
                if (b1[i] != b2[i]) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
