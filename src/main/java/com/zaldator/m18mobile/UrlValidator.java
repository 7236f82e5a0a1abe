package com.zaldator.m18mobile;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * Server URL checks.
 */
public final class UrlValidator {
    private UrlValidator() {
    }

    /**
     * The URL with a scheme ("http://" when it has none), or null when it is no HTTP URL.
     */
    public static String normalize(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String url = value.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : parsed.toString();
    }
}
