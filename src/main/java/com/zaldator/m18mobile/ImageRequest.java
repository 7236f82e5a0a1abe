package com.zaldator.m18mobile;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

/**
 * One image load, handed on to Glide's request builder.
 */
public class ImageRequest {

    private DrawableRequestBuilder<?> builder;

    ImageRequest(DrawableRequestBuilder<?> builder) {
        this.builder = builder;
    }

    /**
     * The app's usual look: the image fills the view, cropped, without a fade.
     */
    public void applyDefaultOptions() {
        builder = builder.centerCrop().dontAnimate();
    }

    /**
     * Shown while the image loads, and in its place when it fails.
     */
    public ImageRequest placeholder(Drawable drawable) {
        builder = builder.placeholder(drawable).error(drawable);
        return this;
    }

    public void into(ImageView imageView) {
        builder.into(imageView);
    }
}
