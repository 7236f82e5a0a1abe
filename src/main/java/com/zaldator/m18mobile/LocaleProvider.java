package com.zaldator.m18mobile;

import java.util.Locale;

/**
 * The locale that formatters use: the default locale at the time of the call.
 */
public final class LocaleProvider {
    private LocaleProvider() {
    }

    public static Locale current() {
        return Locale.getDefault();
    }
}
