package com.zaldator.m18mobile;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

/**
 * Wraps one non-null value. getSize always reports 1, and recycle releases nothing.
 */
public class DataResource<T> implements Resource<T> {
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
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
