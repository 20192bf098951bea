package com.valmeza.android.account.managers.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex form of UTF-8 text, used for stored preference names and the stored account record.
 */
public final class StringHex {

    private StringHex() {
    }

    /**
     * Each UTF-8 byte becomes two lowercase hex digits, so "é" (bytes c3 a9) gives "c3a9", twice
     * as long as the byte count.
     */
    public static String toHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The inverse of {@link #toHex(String)}. */
    public static String toString(String hex) {
        // Halving drops an odd trailing digit, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
