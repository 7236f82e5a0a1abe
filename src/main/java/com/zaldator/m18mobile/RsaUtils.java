/*
 * Encrypts strings with an RSA public key. The key arrives as base64 X.509 data and is turned into
 * a PublicKey. The UTF-8 bytes of the text are encrypted chunk by chunk, the cipher blocks are
 * joined, and the result is base64-encoded with Base64Utils. Empty or null input comes back
 * unchanged, not encrypted.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
    public static String encryptWithKey(String base64Key, String data) throws Exception {
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(data)) {
            // With no key the data is returned as plain text.
            return data;
        }
        return encrypt(loadPublicKey(base64Key), data);
    }

    public static String encrypt(@NonNull PublicKey publicKey, String cleartext) throws Exception {
        return encryptWithTransformation(publicKey, cleartext,
                "RSA/ECB/PKCS1Padding");
    }

    public static String encryptWithTransformation(@NonNull PublicKey publicKey, String cleartext,
                                                   String transformation) throws Exception {
        if (TextUtils.isEmpty(cleartext)) {
            return cleartext;
        }
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] result = doFinalChunked(cipher, cleartext.getBytes(Charset.forName("UTF-8")));
        return Base64Utils.encode(result);
    }

    // Encrypts in blocks of at most 245 bytes.
    public static byte[] doFinalChunked(Cipher cipher, byte[] cleartextBytes) throws Exception {
        // Each chunk is a separate doFinal, so the output is the concatenated blocks. Example: 500
        // bytes are sent as 245, 245 and 10. With a 2048-bit key each block is 256 bytes, and 245
        // is that size minus the 11 bytes of PKCS#1 v1.5 padding.
        int offSet = 0;
        byte[] buff;
        int totalSize = cleartextBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (totalSize - offSet > 0) {
            if (totalSize - offSet > 245) {
                buff = cipher.doFinal(cleartextBytes, offSet, 245);
            } else {
                buff = cipher.doFinal(cleartextBytes, offSet, totalSize - offSet);
            }

            out.write(buff, 0, buff.length);
            // The offset steps by 245 even after a shorter last chunk, which ends the loop.
            offSet += 245;
        }
        byte[] resultBytes = out.toByteArray();
        out.close();
        return resultBytes;
    }

    public static PublicKey loadPublicKey(String data) throws Exception {
        // The string must be base64 of a DER SubjectPublicKeyInfo, as X509EncodedKeySpec expects.
        byte[] keyBytes = Base64Utils.decode(data);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(
                keyBytes);
        KeyFactory fact = KeyFactory.getInstance("RSA");
        return fact.generatePublic(spec);
    }
}
