/*
 * Hashes a password with MD5 over its UTF-8 bytes and writes the 16-byte digest as lowercase hex.
 */
package com.ml.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AESEncode {
    /**
     * 密码的 MD5，32 位小写十六进制
     */
    public static String getPwMD5(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints each byte in unsigned two-digit form, so -1 becomes "ff" and 10
                // becomes "0a", which gives 16 × 2 = 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
