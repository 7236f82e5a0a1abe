/*
 * Thin wrapper over one private SharedPreferences file. Each getter reads a single key with a
 * fixed default. Each setter writes its key with apply, which updates the in-memory values at once
 * and saves to disk in the background.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the current server, the server directory, the device id and the
 * remembered sign-in.
 */
public class AppPreferences {
    private static final String NAME = "m18core_app";
    private final SharedPreferences prefs;

    private AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * A new wrapper per call, but over the same named file, so a value written through one is read
     * by the others.
     */
    public static AppPreferences get(Context context) {
        return new AppPreferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public String getServer() {
        return prefs.getString("server", null);
    }

    public void setServer(String json) {
        prefs.edit().putString("server", json).apply();
    }

    public String getDirectoryUrl() {
        return prefs.getString("directory_url", null);
    }

    public void setDirectoryUrl(String url) {
        prefs.edit().putString("directory_url", url).apply();
    }

    public String getDeviceId() {
        return prefs.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    public void setLoginVisible(boolean visible) {
        prefs.edit().putBoolean("login_visible", visible).apply();
    }

    /**
     * Whether the user code is remembered.
     */
    public boolean isCodeRemembered() {
        return prefs.getBoolean("remember_code", false);
    }

    public String getCode() {
        return prefs.getString("code", "");
    }

    public void saveAccount(String code, boolean rememberCode, boolean loggedIn) {
        // All three keys go in one edit. Without rememberCode the code is stored as "": for
        // example, saveAccount("u1", false, true) makes getCode return "" and isCodeRemembered
        // return false.
        prefs.edit().putString("code", rememberCode ? code : "").putBoolean("remember_code", rememberCode)
                .putBoolean("logged_in", loggedIn).apply();
    }
}
