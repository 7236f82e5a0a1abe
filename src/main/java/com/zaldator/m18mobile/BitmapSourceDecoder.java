package com.zaldator.m18mobile;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;

/**
 * Decodes a source of type T into a Bitmap, taking bitmaps from the pool where it can.
 */
public interface BitmapSourceDecoder<T> {
    Bitmap decode(T source, BitmapPool pool, int outWidth, int outHeight, DecodeFormat decodeFormat)
            throws IOException;
}
