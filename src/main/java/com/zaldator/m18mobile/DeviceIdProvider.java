package com.zaldator.m18mobile;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Makes the id under which this device registers: the system's Android id, or a random one where
 * the system has none.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String create(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
    }
}
