package com.zaldator.m18mobile;

public final class TextMasker {
    private TextMasker() {
    }

    /** Replaces every character by '*', so a censored value shows only its length. */
    public static String mask(String text) {
        return text == null ? null : "*".repeat(text.length());
    }
}
