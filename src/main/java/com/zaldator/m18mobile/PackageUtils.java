package com.zaldator.m18mobile;

public class PackageUtils {

    /** The preferences provider's authority for a package. */
    public static String getAuthority(String packageName) {
        return packageName + ".content.preferences";
    }
}
