package com.zaldator.m18mobile;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * The URI side of the preferences store that the provider hands its base: which of the known URIs
 * a URI is (match), and the caller's key that it carries (getCallerKey).
 */
public abstract class PreferencesBackend extends UriMatcher {

    public PreferencesBackend() {
        super(NO_MATCH);
    }

    public abstract String getCallerKey(Uri uri);
}
