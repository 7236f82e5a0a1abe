/*
 * Holds no state and only creates a Handler on the main Looper, which Looper.getMainLooper()
 * provides once the Android app process is running.
 */
package com.zaldator.m18mobile;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;

public final class MainThreadHandler {

    public MainThreadHandler(MemoryCache arrayPool, BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        // The main-thread handler is created but not kept.
        new Handler(Looper.getMainLooper());
    }
}
