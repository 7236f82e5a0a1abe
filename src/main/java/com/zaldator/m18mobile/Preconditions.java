/*
 * Static argument and null checks that throw on failure and, where a value is checked, return it
 * unchanged so the call can be used inline.
 */
package com.zaldator.m18mobile;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class Preconditions {

    public static void checkArgument(boolean success, @NonNull Object errorMessage) {
        if (!success) {
            // String.valueOf turns a null message into the text "null" instead of failing while
            // building the exception.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    @IntRange(from = 0)
    public static int checkNonNegative(int n) {
        if (n < 0) {
            // Thrown with no message, so the failing value is not reported.
            throw new IllegalArgumentException();
        }
        return n;
    }

    @NonNull
    public static <T> T requireNonNull(@Nullable T reference) {
        // Throws NullPointerException without a message when reference is null.
        Objects.requireNonNull(reference);
        return reference;
    }

    @NonNull
    public static <T> T requireNonNullWithMessage(@Nullable T reference, @NonNull Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
