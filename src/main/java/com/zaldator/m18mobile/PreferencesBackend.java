package com.zaldator.m18mobile;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * The URI side of the preferences store that the provider hands its base: which of the known URIs
 * a URI is (h), and the caller's key that it carries (g).
 */
public abstract class PreferencesBackend extends UriMatcher {

    public PreferencesBackend() {
        super(NO_MATCH);
    }

    /** The case of a known URI, or NO_MATCH. */
    public int h(Uri uri) {
        return match(uri);
    }

    public abstract String g(Uri uri);
}
