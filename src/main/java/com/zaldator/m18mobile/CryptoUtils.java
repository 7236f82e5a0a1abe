package com.zaldator.m18mobile;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM of the preferences provider's stored values under the key ProviderSetup loads. A cipher
 * text is Base64 of a random 12-byte IV followed by the encrypted bytes.
 */
public class CryptoUtils {
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getKey() throws Exception {
        return ProviderSetup.key;
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(Base64Utils.decode(getKey()), "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    /** Encrypts a value. */
    public static String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64Utils.encode(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts what encrypt gave; an empty value, which is stored unencrypted, comes back as it is. */
    public static String decrypt(String value) throws Exception {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        byte[] in = Base64Utils.decode(value);
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(in, 0, iv, 0, IV_LENGTH);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }
}
