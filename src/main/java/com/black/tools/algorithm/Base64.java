/*
 * Decodes standard Base64 text to bytes by handing it to Android's own decoder with its default
 * flags.
 */
package com.black.tools.algorithm;

/**
 * Base64 (RFC 4648, standard alphabet) decoding.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String input) {
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }
}
