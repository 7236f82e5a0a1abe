/*
 * Configures requests that decode an ImageVideoWrapper into a Bitmap and transcode it to
 * TranscodeType, adding typed setters on top of GenericRequestBuilder. The constructor passes its
 * arguments to the base constructor, then reads the bitmap pool and decode format from the other
 * builder's glide. Setters come in pairs, a base override and a named method, and only the named
 * method reaches the base implementation. centerCrop and fitCenter take ready-made bitmap
 * transformations from glide and apply them through the base transform.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.provider.LoadProvider;

/**
 * Each override of a base method calls the matching named method here, which calls the base
 * version. Fluent calls therefore return this type.
 */
public class GlideRequestBuilder<ModelType, TranscodeType> extends GenericRequestBuilder<ModelType, ImageVideoWrapper, Bitmap, TranscodeType> {
    /**
     * Set once in the constructor from the other builder's glide and not reassigned anywhere in
     * this class.
     */
    public final BitmapPool bitmapPool;
    /**
     * Holds the decode format read from glide; unlike the pool it is neither final nor private, so
     * code outside the constructor can reassign it.
     */
    public DecodeFormat memoryCache;


    public GlideRequestBuilder(LoadProvider<ModelType, ImageVideoWrapper, Bitmap, TranscodeType> loadProvider, Class<TranscodeType> transcodeClass,
                        GenericRequestBuilder<ModelType, ?, ?, ?> other) {
        super(loadProvider, transcodeClass, other);
        Downsampler op = Downsampler.AT_LEAST;
        // The pool and cache are taken from the builder passed as other.
        bitmapPool = other.glide.getBitmapPool();
        memoryCache = other.glide.getDecodeFormat();
        StreamBitmapDecoder factoryBM = new StreamBitmapDecoder(bitmapPool, memoryCache);
        FileDescriptorBitmapDecoder factoryDB = new FileDescriptorBitmapDecoder(bitmapPool, memoryCache);
    }

    @Override
    public GenericRequestBuilder transform(Transformation[] transformations) {
        // Routes array calls through applyBitmapTransforms, which passes them on to the base transform.
        applyBitmapTransforms(transformations);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> decoder) {
        // Calls super explicitly because the decoder override in this class forwards back here, so
        // a plain decoder call would loop until the stack overflows.
        super.decoder(decoder);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withTransformation(ResourceTranscoder<Bitmap, TranscodeType> transformation) {
        super.transcoder(transformation);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> centerCrop() {
        // glide is inherited from the base; the transformation it returns becomes a one-element
        // varargs array for applyOptions.
        applyOptions(glide.getBitmapCenterCrop());
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> fitCenter() {
        applyOptions(glide.getBitmapFitCenter());
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withSize(int width, int height) {
        // Both values reach the base unchanged, so withSize(100, 50) ends in super.override(100,
        // 50).
        super.override(width, height);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withPriority(Priority priority) {
        super.priority(priority);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> withSkipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> applyBitmapTransforms(
            Transformation<Bitmap>... transformations) {
        // Varargs arrive as an array, so the array-taking transform override and this method end
        // at the same base call.
        super.transform(transformations);
        return this;
    }

    public GlideRequestBuilder<ModelType, TranscodeType> applyOptions(BitmapTransformation... options) {
      super.transform(options);
      return this;
    }

    /**
     * Calls through the base type get the same behaviour as centerCrop.
     */
    @Override public void applyCenterCrop() {
        // Keeps both entry points on one path, so any change to centerCrop also changes what
        // base-typed callers get.
        centerCrop();
    }

    /**
     * Calls through the base type get the same behaviour as fitCenter.
     */
    @Override public void applyFitCenter() {
        fitCenter();
    }

    @Override
    public GenericRequestBuilder decoder(ResourceDecoder decoder) {
        // The raw decoder goes unchecked into the typed method, so a decoder with other input or
        // output types is not rejected here.
        withDecoder(decoder);
        return this;
    }

    @Override
    public GenericRequestBuilder transcoder(ResourceTranscoder transformation) {
        withTransformation(transformation);
        return this;
    }

    @Override
    public GenericRequestBuilder override(int width, int height) {
        withSize(width, height);
        return this;
    }

    @Override
    public GenericRequestBuilder priority(Priority priority) {
        withPriority(priority);
        return this;
    }

    @Override
    public GenericRequestBuilder skipMemoryCache(boolean skip) {
        withSkipMemoryCache(skip);
        return this;
    }

    @Override
    public GlideRequestBuilder<ModelType, TranscodeType> clone() {
        // Narrows the declared type so a cloned builder keeps the named setters without a cast at
        // the caller.
        return (GlideRequestBuilder<ModelType, TranscodeType>) super.clone();
    }
}
