package com.zaldator.m18mobile;

import androidx.annotation.Nullable;

/**
 * Where parameters come from: the JVM's system properties.
 */
public final class ParamSource {
    private ParamSource() {
    }

    /**
     * The default size for parameters that scale with the machine: its available processors.
     */
    public static int readDefaultInt() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The property's value, or null when it is not set or may not be read.
     */
    @Nullable
    public static String readString(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }
}
