/*
 * Computes the MD5 digest of a string or of a file's contents and renders it as uppercase hex, two
 * characters per byte. Both md5 methods feed their digest bytes into bytesToHexString. Both return
 * null instead of throwing: on empty input, on a path that is not a regular file, or when hashing
 * fails.
 */
package com.landarix.yxslib.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        String md5Str;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // on platforms with different defaults.
            byte[] bytes = digest.digest(s.getBytes());
            md5Str = bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5Str = null;
        }
        return md5Str;
    }

    public static String md5(File file) {
        if (!file.isFile()) {
            return null;
        }

        byte[] buffer = new byte[4096];
        try (FileInputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len;
            // Reads in 4096-byte chunks so a large file is never held in memory at once.
            while ((len = in.read(buffer, 0, 4096)) != -1) {
                digest.update(buffer, 0, len);
            }
            return bytesToHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (byte aByte : bytes) {
            // Masking turns a signed byte into 0..255, so -1 becomes ff rather than ffffffff. A
            // byte of 10 gives "A", which is padded below to "0A".
            int v = aByte & 0xFF;
            String hexString = Integer.toHexString(v).toUpperCase();
            if (hexString.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexString);
        }
        return stringBuilder.toString();
    }
}
