package com.zaldator.m18mobile;

import android.os.Environment;

/**
 * Permission probe: lists the external storage's top folder.
 */
public final class ReadExternalStorageCheck {
    public boolean test() throws Throwable {
        return Environment.getExternalStorageDirectory().list() != null;
    }
}
