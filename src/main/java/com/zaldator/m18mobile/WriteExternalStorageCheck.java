package com.zaldator.m18mobile;

import android.os.Environment;

import java.io.File;

/**
 * Permission probe: creates and deletes a file in the external storage's top folder.
 */
public final class WriteExternalStorageCheck {
    public boolean test() throws Throwable {
        File file = File.createTempFile("permission", null, Environment.getExternalStorageDirectory());
        return file.delete();
    }
}
