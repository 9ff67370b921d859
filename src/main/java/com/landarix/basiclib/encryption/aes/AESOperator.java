/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, turning the ciphertext
 * into Base64 text and back. The key and IV arrive as strings and are converted to bytes; AES
 * needs a 16-byte IV and a 16-, 24- or 32-byte key. Both methods catch every exception, print it
 * and return null, so callers must treat null as failure. Text encrypted with one key and IV
 * decrypts only with that same pair.
 */
package com.landarix.basiclib.encryption.aes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密算法
 */
public class AESOperator {

    /**
     * aes加密 密钥长度需为128比特，
     *
     * @param encData   要加密的信息
     * @param secretKey 密钥长度需为128比特，
     * @param vector    向量iv
     * @return String
     */
    public static String encrypt(String encData, String secretKey, String vector) {
        // Stays null if any step below throws, and that null is what the method returns.
        String encryptedData = null;
        // Checks the character count, not the byte count: 16 ASCII characters give a 128-bit key,
        // but a key containing multibyte characters can pass this check and then be rejected by
        // init, which also ends in null.
        if (secretKey == null || secretKey.length() != 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] raw = secretKey.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The vector must encode to exactly 16 bytes, the AES block size; any other length
            // makes init throw and the method return null.
            IvParameterSpec iv = new IvParameterSpec(vector.getBytes());//使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Plaintext is encoded as UTF-8 before encryption. For example, 5 bytes of plaintext
            // pad to one 16-byte block, which Base64 turns into 24 characters, while exactly 16
            // bytes pad to 32 and become 44 characters.
            encryptedData = Base64.encodeToString(cipher.doFinal(encData.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
            // Base64.DEFAULT ends the text with a newline and wraps it every 76 characters; when
            // the trailing newline is present, all newlines are removed so the result is a single
            // line.
            if (encryptedData != null && encryptedData.endsWith("\n")) {
                encryptedData = encryptedData.replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }


    /**
     * aes解密
     */
    public static String decrypt(String sSrc, String key, String ivs) {
        // Null on any failure, such as a bad key or IV length, invalid Base64, a failed padding
        // check or null input, since each of these throws inside the try.
        String Result = null;
        try {
            // Unlike encrypt, this method makes no length check; the key's ASCII bytes must
            // themselves be a valid AES key length, or init throws.
            byte[] bytes = key.getBytes(StandardCharsets.US_ASCII);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(ivs.getBytes()));
            // Turns the Base64 text produced by encrypt back into raw ciphertext before the cipher
            // runs.
            byte[] decoded = Base64.decode(sSrc, Base64.DEFAULT);
            byte[] original = cipher.doFinal(decoded);
            // Decodes the bytes as UTF-8, matching how encrypt encoded the plaintext.
            Result = new String(original, 0, original.length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }
}
