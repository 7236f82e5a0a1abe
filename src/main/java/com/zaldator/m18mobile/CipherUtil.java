package com.zaldator.m18mobile;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the transaction calls, shared with the server: AES-128 in CBC mode with PKCS#5
 * padding, its key the first 16 bytes of the SHA-256 of the key text, a random IV in front of the
 * cipher text, the whole in Base64. A failure (a wrong key, damaged text) throws
 * IllegalArgumentException.
 */
public class CipherUtil {

    public static String encrypt(String text, String key) {
        return Base64Utils.encode(seal(text.getBytes(StandardCharsets.UTF_8), key));
    }

    public static String decrypt(String text, String key) {
        return new String(open(Base64Utils.decode(text), key), StandardCharsets.UTF_8);
    }

    /**
     * The IV followed by the cipher text of data.
     */
    public static byte[] seal(byte[] data, String key) {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, key, iv, data, 0);
        byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return out;
    }

    public static byte[] open(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16), data, 16);
    }

    private static byte[] run(int mode, String key, byte[] iv, byte[] data, int offset) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
