/*
 * Turns the Server bean into JSON with fastjson for AppPreferences and back again, and hands the
 * device id and account details straight to AppPreferences. loadServer is what ServerManager calls
 * on its first getServer.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.Server;

/**
 * Keeps the current server, the device id and the signed-in account in AppPreferences.
 */
public final class ServerStore {
    private ServerStore() {
    }

    public static void saveServer(Context context, Server server) {
        AppPreferences.get(context).setServer(JSON.toJSONString(server));
    }

    public static Server loadServer(Context context) {
        String json = AppPreferences.get(context).getServer();
        // A missing entry gives null rather than a parse error, so ServerManager's next getServer
        // tries the load again.
        return json == null ? null : JSON.parseObject(json, Server.class);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        AppPreferences.get(context).setDeviceId(deviceId);
    }

    public static void saveAccount(AppPreferences preferences, Account account, AccountSettings settings, Boolean loggedIn) {
        // A null loggedIn counts as not logged in. Account and settings are dereferenced, so
        // neither may be null.
        preferences.saveAccount(account.getCode(), settings.isRememberCode(), Boolean.TRUE.equals(loggedIn));
    }
}
