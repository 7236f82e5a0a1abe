package com.zaldator.m18mobile;

import android.content.Context;

import java.io.File;

/** The folders that VersionedStore files live in. */
public class StorePaths {

    /** The app's own files folder. */
    public static File forContext(Context context) {
        return context.getFilesDir();
    }

    /** A folder given by its path. */
    public static File forName(String path) {
        return new File(path);
    }
}
