package com.zaldator.m18mobile;

import android.net.Uri;

/**
 * The preferences provider's URIs under its authority:
 * 1 "file": a preferences file, values as stored;
 * 2 "file/cipher": the same file, values encrypted at rest;
 * 3 "file/cipher/key": as 2, and a query returns each value encrypted for the caller's RSA public
 * key (Base64 of X.509, one path segment).
 */
public class AccessResolver extends PreferencesBackend {

    public AccessResolver(String authority) {
        addURI(authority, "*", 1);
        addURI(authority, "*/cipher", 2);
        addURI(authority, "*/cipher/*", 3);
    }

    /** The caller's public key of a case 3 URI, else "". */
    @Override
    public String getCallerKey(Uri uri) {
        return match(uri) == 3 ? uri.getPathSegments().get(2) : "";
    }
}
