package com.zaldator.m18mobile;

import android.graphics.Bitmap;

/**
 * Each override of a base method calls the matching named method here, which calls the base
 * version. Fluent calls therefore return this type.
 */
public class GlideRequestBuilder<ModelType, TranscodeType> extends kk<ModelType, hn, Bitmap, TranscodeType> {
    public final hm bitmapPool;
    public cl memoryCache;


    public GlideRequestBuilder(yq<ModelType, hn, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass,
                        kk<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
        no op = no.c;
        // The pool and cache are taken from the builder passed as other.
        bitmapPool = other.h.l();
        memoryCache = other.h.m();
        yo factoryBM = new yo(bitmapPool, memoryCache);
        po factoryDB = new po(bitmapPool, memoryCache);
    }

    @Override
    public kk B(il[] il) {
        // Routes array calls through applyBitmapTransforms, which passes them on to the base B.
        applyBitmapTransforms(il);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withDecoder(ResourceDecoder<hn, Bitmap> decoder) {
        super.l(decoder);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withTransformation(tl transformation) {
        super.m(transformation);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> centerCrop() {
        applyOptions(h.j());
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> fitCenter() {
        applyOptions(h.k());
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withSize(int width, int height) {
        super.u(width, height);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withPriority(el priority) {
        super.x(priority);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withSkipMemoryCache(boolean skip) {
        super.y(skip);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> applyBitmapTransforms(
            il<Bitmap>... transformations) {
        super.B(transformations);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> applyOptions(lo... options) {
      super.B(options);
      return this;
    }

    /**
     * Calls through the base type get the same behaviour as centerCrop.
     */
    @Override public void e() {
        centerCrop();
    }

    /**
     * Calls through the base type get the same behaviour as fitCenter.
     */
    @Override public void f() {
        fitCenter();
    }

    @Override
    public kk l(ResourceDecoder decoder) {
        withDecoder(decoder);
        return this;
    }

    @Override
    public kk m(tl transformation) {
        withTransformation(transformation);
        return this;
    }

    @Override
    public kk u(int width, int height) {
        withSize(width, height);
        return this;
    }

    @Override
    public kk x(el priority) {
        withPriority(priority);
        return this;
    }

    @Override
    public kk y(boolean skip) {
        withSkipMemoryCache(skip);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> clone() {
        return (GlideRequestBuilder<ModelType, TranscodeType>) super.clone();
    }
}
