package com.black.tools.algorithm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests.
 */
public final class Encryption {

    private Encryption() {
    }

    /**
     * The MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits ("" for null).
     */
    public static String encodeMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
