/*
 * Static forwarding layer. Each method passes its arguments unchanged, in the same order, to
 * ParamSource for plain reads or to ParamParser for typed reads that take a key, a default and a
 * minimum and maximum.
 */
package com.zaldator.m18mobile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParamUtils {

    public static final  int defaultInt() {
        return ParamSource.readDefaultInt();
    }

    public static final  int clampInt(@NotNull String key, int defaultValue, int minValue, int maxValue) {
        return ParamParser.readInt(key, defaultValue, minValue, maxValue);
    }

    public static final long clampLong(@NotNull String key, long defaultValue, long minValue, long maxValue) {
        return ParamParser.readLong(key, defaultValue, minValue, maxValue);
    }

    @Nullable
    public static final String lookupString(@NotNull String key) {
        // May return null, as the @Nullable annotation declares.
        return ParamSource.readString(key);
    }

    public static final boolean flagOf(@NotNull String key, boolean defaultValue) {
        return ParamParser.readFlag(key, defaultValue);
    }

    public static int resolveInt(String key, int defaultValue, int minValue, int maxValue, int defaultsMask, Object marker) {
        // defaultsMask and marker are handed to readIntWithDefaults untouched, together with the
        // same key, default and bounds as clampInt.
        return ParamParser.readIntWithDefaults(key, defaultValue, minValue, maxValue, defaultsMask, marker);
    }

    public static long resolveLong(String key, long defaultValue, long minValue, long maxValue, int defaultsMask, Object marker) {
        // Forwards to readLongWithDefaults in the same way that resolveInt forwards to the int
        // variant.
        return ParamParser.readLongWithDefaults(key, defaultValue, minValue, maxValue, defaultsMask, marker);
    }
}
