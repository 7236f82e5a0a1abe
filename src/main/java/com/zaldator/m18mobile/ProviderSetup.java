package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Readies the preferences provider before its store opens: loads the app's value key, made at
 * random on the first start and kept in private preferences, for CryptoUtils.
 */
public class ProviderSetup {
    static String key;

    public static void loadKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("m18_preferences_key", Context.MODE_PRIVATE);
        String stored = preferences.getString("key", null);
        if (stored == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            stored = Base64Utils.encode(bytes);
            preferences.edit().putString("key", stored).commit();
        }
        key = stored;
    }
}
