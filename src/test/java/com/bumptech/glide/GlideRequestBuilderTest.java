package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.model.ImageVideoModelLoader;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.provider.FixedLoadProvider;
import com.bumptech.glide.provider.LoadProvider;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GlideRequestBuilderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A bitmap builder made from a real request of a RequestManager whose requests wait. */
    private GlideRequestBuilder<File, Bitmap> builder() {
        Glide glide = Glide.get(app);
        RequestManager manager = new RequestManager(app, listener -> { }, Collections::emptySet);
        manager.pauseRequests();
        LoadProvider<File, ImageVideoWrapper, Bitmap, Bitmap> provider = new FixedLoadProvider<>(
                new ImageVideoModelLoader<>(Glide.buildStreamModelLoader(File.class, app),
                        Glide.buildFileDescriptorModelLoader(File.class, app)),
                UnitTranscoder.<Bitmap>get(), glide.buildDataProvider(ImageVideoWrapper.class, Bitmap.class));
        return new GlideRequestBuilder<>(provider, Bitmap.class, manager.load(new File("photo.jpg")));
    }

    private static Object field(Object request, String name) throws Exception {
        Field field = request.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(request);
    }

    @Test
    public void theBuiltRequestCarriesTheOptions() throws Exception {
        ImageVideoBitmapDecoder decoder = new ImageVideoBitmapDecoder(
                new StreamBitmapDecoder(app), new FileDescriptorBitmapDecoder(app));
        UnitTranscoder<Bitmap> transcoder = new UnitTranscoder<>();
        Target<Bitmap> target = builder().withDecoder(decoder).withTransformation(transcoder)
                .withSize(40, 30).withPriority(Priority.HIGH).withSkipMemoryCache(true).centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    }
                });

        Object request = target.getRequest();
        assertEquals(40, field(request, "overrideWidth"));
        assertEquals(30, field(request, "overrideHeight"));
        assertEquals(Priority.HIGH, field(request, "priority"));
        assertEquals(false, field(request, "isMemoryCacheable"));
        assertSame(Glide.get(app).getBitmapCenterCrop(), field(request, "transformation"));
        LoadProvider<?, ?, ?, ?> provider = (LoadProvider<?, ?, ?, ?>) field(request, "loadProvider");
        assertSame(decoder, provider.getSourceDecoder());
        assertSame(transcoder, provider.getTranscoder());
    }

    @Test
    public void anImageViewsScaleTypeAppliesTheBuildersFitCenter() throws Exception {
        ImageView view = new ImageView(app);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Object request = builder().into(view).getRequest();

        assertSame(Glide.get(app).getBitmapFitCenter(), field(request, "transformation"));
    }
}
