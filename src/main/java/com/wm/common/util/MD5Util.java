/*
 * Hashes text as UTF-8 with MD5 and returns the 16-byte digest as lowercase hex.
 */
package com.wm.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class MD5Util {

    private MD5Util() {
    }

    /** 32 位小写 MD5. */
    public static String MD5ToLow32(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null text, is rethrown as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
