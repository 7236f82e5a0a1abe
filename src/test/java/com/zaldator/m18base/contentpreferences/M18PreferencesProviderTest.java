/*
 * Tests the preferences content provider through the application's ContentResolver. Rows written
 * under the cipher path are stored encrypted, rows written under the plain path stay as given, and
 * a further path segment carrying a caller's public key returns values re-encrypted for that key.
 * row() builds one String row and value() reads the value column of the row with a given key. The
 * second test checks that the provider refuses to attach when the context reports a different
 * package name.
 */
package com.zaldator.m18base.contentpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.zaldator.m18mobile.Base64Utils;
import com.zaldator.m18mobile.CryptoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class M18PreferencesProviderTest {
    private static final Uri FILE = Uri.parse("content://com.zaldator.m18mada.content.preferences/settings");
    /**
     * Appending "cipher" to the settings path asks the provider to encrypt on write.
     */
    private static final Uri CIPHER = FILE.buildUpon().appendPath("cipher").build();

    private static ContentValues row(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("valueType", "String");
        values.put("value", value);
        return values;
    }

    /**
     * The cursor must come back open, and its first row is read; the try block closes it
     * afterwards.
     */
    private static String value(ContentResolver resolver, Uri uri, String key) {
        try (Cursor cursor = resolver.query(uri, null, "key = ?", new String[]{key}, null)) {
            assertFalse(cursor.isClosed());
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("value"));
        }
    }

    @Test
    public void encryptsStoredValuesAndReEncryptsThemForTheCaller() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // insert, bulkInsert and update all go through the cipher path, so each of them must
        // encrypt.
        resolver.insert(CIPHER, row("token", "secret"));
        resolver.bulkInsert(CIPHER, new ContentValues[]{row("user", "ann"), row("blank", "")});
        resolver.update(CIPHER, row("user", "bob"), "key = ?", new String[]{"user"});
        resolver.insert(FILE, row("lang", "en"));

        // Read back through the plain path, the value differs from the input, yet
        // CryptoUtils.decrypt restores it.
        String stored = value(resolver, FILE, "token");
        assertNotEquals("secret", stored);
        assertEquals("secret", CryptoUtils.decrypt(stored));
        assertEquals("bob", CryptoUtils.decrypt(value(resolver, FILE, "user")));
        // An empty value stays empty instead of being encrypted.
        assertEquals("", value(resolver, FILE, "blank"));
        // Written through the plain path, so it is stored as given.
        assertEquals("en", value(resolver, FILE, "lang"));

        KeyPair caller = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The caller's public key, Base64-encoded, becomes the last path segment, and the reply is
        // encrypted for that key.
        Uri callerUri = CIPHER.buildUpon().appendPath(Base64Utils.encode(caller.getPublic().getEncoded())).build();
        // The matching private key decrypts the reply with RSA and PKCS#1 padding.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, caller.getPrivate());
        byte[] plain = rsa.doFinal(Base64Utils.decode(value(resolver, callerUri, "token")));
        assertEquals("secret", new String(plain, StandardCharsets.UTF_8));
        // "lang" was stored unencrypted: it cannot be decrypted, so nothing is returned.
        assertNull(resolver.query(callerUri, null, "key = ?", new String[]{"lang"}, null));
    }

    @Test
    public void failsAtStartUnderAnotherPackagesAuthority() {
        // Everything is delegated to the application except the reported package name.
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.zaldator.m18mada.content.preferences";
        // The authority stays the app's own while the package differs, so attachInfo must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new M18PreferencesProvider().attachInfo(other, info));
    }
}
