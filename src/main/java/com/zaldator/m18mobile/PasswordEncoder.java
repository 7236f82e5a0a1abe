package com.zaldator.m18mobile;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Encodes a password as it is sent to the server: the hex SHA-256 digest of its UTF-8 bytes.
 */
public final class PasswordEncoder {
    private PasswordEncoder() {
    }

    public static String encode(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
