/*
 * Callbacks a ViewCallbacks implementation exposes: queries for title, logo URL, message and
 * settings, plus actions to submit credentials with an MFA code, retry, reset a password and
 * register a device.
 */
package com.zaldator.m18mobile;

public interface ServiceCallbacks extends ViewCallbacks {
    boolean isServerMissing();

    String getTitle();

    void onSubmit(String code, String password, String mfaCode, boolean rememberCode);

    void onRetry();

    void onStart();

    void onStop();

    void onFinish();

    String getLogoUrl();

    String getMessage();

    void applyResetPassword(String userCode);

    boolean isRegDeviceEnabled();

    boolean isCodeRemembered();

    void registerDevice(String email, String mobile);
}
