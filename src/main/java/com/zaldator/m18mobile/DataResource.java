package com.zaldator.m18mobile;

import java.util.Objects;

/**
 * Wraps one non-null value. b always reports 1, and a releases nothing.
 */
public class DataResource<T> implements dm<T> {
    public final T data;

    public DataResource(T data) {
        // Fails at construction, so get never returns null.
        Objects.requireNonNull(data, "Data must not be null");

        this.data = data;
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public void a() {
        // Do nothing.
    }
}
