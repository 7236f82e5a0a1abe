/*
 * Checks that options chained on a GlideRequestBuilder reach the request it builds, by reading
 * that request's private fields through reflection. builder() assembles a File-to-Bitmap builder
 * on top of a real request from a paused RequestManager, and field() reads one declared field of
 * the built request. Both tests share the Glide instance of the Robolectric application, so the
 * transformations it hands out can be compared by identity.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.model.ImageVideoModelLoader;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.provider.FixedLoadProvider;
import com.bumptech.glide.provider.LoadProvider;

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
    private final Glide glide = Glide.get(app);

    /** A bitmap builder made from a real request of a RequestManager whose requests wait. */
    private GlideRequestBuilder<File, Bitmap> builder() {
        // The first lambda drops whatever listener it receives and the second always supplies an
        // empty set.
        RequestManager manager = new RequestManager(app, listener -> { }, Collections::emptySet);
        // Pausing happens before load(), so requests from this manager are held rather than run
        // and the tests see only the options the builder stored.
        manager.pauseRequests();
        // The provider joins a stream loader and a file-descriptor loader for File, a transcoder
        // that passes the Bitmap through, and Glide's data provider from ImageVideoWrapper to
        // Bitmap. The first test expects withDecoder and withTransformation to swap parts of it.
        LoadProvider<File, ImageVideoWrapper, Bitmap, Bitmap> provider = new FixedLoadProvider<>(
                new ImageVideoModelLoader<>(Glide.buildStreamModelLoader(File.class, app),
                        Glide.buildFileDescriptorModelLoader(File.class, app)),
                UnitTranscoder.<Bitmap>get(), glide.buildDataProvider(ImageVideoWrapper.class, Bitmap.class));
        return new GlideRequestBuilder<>(provider, Bitmap.class, manager.load(new File("photo.jpg")));
    }

    /**
     * getDeclaredField looks only at the request's own class and skips inherited fields, so a
     * renamed or moved field fails the test with NoSuchFieldException.
     */
    private static Object field(Object request, String name) throws Exception {
        Field field = request.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(request);
    }

    @Test
    public void theBuiltRequestCarriesTheOptions() throws Exception {
        // The decoder gets null arguments because it is only compared by identity and never asked
        // to decode.
        ImageVideoBitmapDecoder decoder = new ImageVideoBitmapDecoder(null, null);
        UnitTranscoder<Bitmap> transcoder = new UnitTranscoder<>();
        // The transcoder passed to withTransformation is expected back as the provider's
        // transcoder, while centerCrop, chained later, fills the transformation field.
        Object request = builder().withDecoder(decoder).withTransformation(transcoder).withSize(40, 30)
                .withPriority(Priority.HIGH).withSkipMemoryCache(true).centerCrop()
                .into(new ImageView(app)).getRequest();

        assertEquals(40, field(request, "overrideWidth"));
        assertEquals(30, field(request, "overrideHeight"));
        assertEquals(Priority.HIGH, field(request, "priority"));
        // withSkipMemoryCache(true) is expected to show up inverted, as isMemoryCacheable false.
        assertEquals(false, field(request, "isMemoryCacheable"));
        assertSame(glide.getBitmapCenterCrop(), field(request, "transformation"));
        // The built request holds a provider in which the chosen decoder and transcoder have
        // replaced the ones from builder().
        LoadProvider<?, ?, ?, ?> provider = (LoadProvider<?, ?, ?, ?>) field(request, "loadProvider");
        assertSame(decoder, provider.getSourceDecoder());
        assertSame(transcoder, provider.getTranscoder());
    }

    @Test
    public void anImageViewsScaleTypeReachesTheBuildersFitCenter() throws Exception {
        // No transformation is chosen on the builder, so into() is expected to derive it from the
        // view's FIT_CENTER scale type.
        ImageView view = new ImageView(app);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        assertSame(glide.getBitmapFitCenter(), field(builder().into(view).getRequest(), "transformation"));
    }
}
