package com.zaldator.m18mobile;

/**
 * Reads typed parameters from {@link ParamSource}: a missing or unparsable value gives the
 * default, a number outside minValue..maxValue is clamped to the nearer bound.
 */
public final class ParamParser {
    private ParamParser() {
    }

    public static int readInt(String key, int defaultValue, int minValue, int maxValue) {
        return (int) readLong(key, defaultValue, minValue, maxValue);
    }

    public static long readLong(String key, long defaultValue, long minValue, long maxValue) {
        String value = ParamSource.readString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Math.max(minValue, Math.min(maxValue, Long.parseLong(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean readFlag(String key, boolean defaultValue) {
        String value = ParamSource.readString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * Bit 2 of defaultsMask leaves minValue at its default, 1, and bit 3 leaves maxValue at the
     * type's largest value; marker is unused.
     */
    public static int readIntWithDefaults(String key, int defaultValue, int minValue, int maxValue, int defaultsMask, Object marker) {
        return readInt(key, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue,
                (defaultsMask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static long readLongWithDefaults(String key, long defaultValue, long minValue, long maxValue, int defaultsMask, Object marker) {
        return readLong(key, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue,
                (defaultsMask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }
}
