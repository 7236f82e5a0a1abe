package com.zaldator.m18mobile;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {

    public MainThreadHandler(CachePool arrayPool, BitmapStore bitmapPool, DecodeOption decodeFormat) {
        // The main-thread handler is created but not kept.
        new Handler(Looper.getMainLooper());
    }
}
