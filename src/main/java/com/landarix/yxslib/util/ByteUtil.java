/*
 * Gives DigestUtil's hex conversion the name yxslib code calls.
 */
package com.landarix.yxslib.util;

public class ByteUtil {

    // 大写十六进制，每个字节两位；null 或空数组返回 null
    public static String bytesToHexString(byte[] bytes) {
        return DigestUtil.bytesToHexString(bytes);
    }
}
