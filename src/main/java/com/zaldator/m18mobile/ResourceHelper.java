package com.zaldator.m18mobile;

/**
 * The app's resources, for code that has no context at hand.
 */
public class ResourceHelper {
    public static String getString(int id) {
        return AppEnvironment.getContext().getString(id);
    }
}
