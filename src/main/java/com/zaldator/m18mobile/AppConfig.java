package com.zaldator.m18mobile;

/**
 * What this build of the app shows on its login screen and which server features it offers.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static String getAppName() {
        return AppEnvironment.getContext().getString(com.zaldator.m18mada.R.string.app_name);
    }

    /**
     * The server path that registers a device; an app without it offers no device registration.
     */
    public static String getDeviceRegUrl() {
        return CoreApi.DEVICE_REG_URL;
    }

    public static String getMessage() {
        return AppEnvironment.getContext().getString(com.zaldator.m18core.R.string.m18core_message_login);
    }
}
