package com.zaldator.m18mobile;

/**
 * How an account's sign-in is kept: whether its code is remembered for the next start.
 */
public class AccountSettings {
    private final boolean rememberCode;

    public AccountSettings(boolean rememberCode) {
        this.rememberCode = rememberCode;
    }

    public boolean isRememberCode() {
        return rememberCode;
    }
}
