/*
 * Exercises small Glide loading parts of the app under Robolectric: a fade transition, a
 * file-backed stream provider with its resource wrapper, a URI stream loader, a connectivity
 * monitor factory and a video frame decoder. Each test builds its piece directly, without a Glide
 * instance, and checks the result through Android views, streams or shadows. The video test shares
 * the closed counter with the clip helper, which counts closes of the descriptors it hands out.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GlideLoadingPiecesTest {
    /**
     * Each test instance reads the Robolectric application once and uses it as the context for
     * views, loaders and permission shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fadeCrossFadesOverTheShownDrawableElseDefers() {
        ImageView view = new ImageView(app);
        DrawableImageViewTarget adapter = new DrawableImageViewTarget(view);
        boolean[] deferred = {false};
        // The first argument is the transition used when there is nothing to fade from; here it
        // only records that it was called.
        FadeTransition<Drawable> fade = new FadeTransition<>((current, a) -> deferred[0] = true, 300);
        Drawable next = new ColorDrawable(Color.RED);

        // The view has no drawable yet, so animate returns false and passes the work to the
        // fallback.
        assertFalse(fade.animate(next, adapter));
        assertTrue(deferred[0]);

        Drawable shown = new ColorDrawable(Color.BLUE);
        view.setImageDrawable(shown);
        // With a drawable shown, the view gets a TransitionDrawable whose layer 0 is the old
        // drawable and layer 1 the new one, with cross fade on.
        assertTrue(fade.animate(next, adapter));
        TransitionDrawable transition = (TransitionDrawable) view.getDrawable();
        assertSame(shown, transition.getDrawable(0));
        assertSame(next, transition.getDrawable(1));
        assertTrue(transition.isCrossFadeEnabled());
    }

    @Test
    public void streamFileProviderAndDataResourceDoTheirJobsAndRefuseBadInput() throws Exception {
        StreamFileModelLoaderFactory provider = new StreamFileModelLoaderFactory();
        File file = File.createTempFile("cached", ".jpg");
        // The cache decoder returns a resource holding the same File object it was given.
        assertSame(file, provider.getCacheDecoder().decode(file, 10, 10).get());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The source encoder copies the input stream's bytes to the output and reports success.
        assertTrue(provider.getSourceEncoder().encode(new ByteArrayInputStream(new byte[] {1, 2, 3}), out));
        assertArrayEquals(new byte[] {1, 2, 3}, out.toByteArray());
        DataResource<File> resource = new DataResource<>(file);
        assertSame(file, resource.get());
        // The resource encoder reports false for a file resource.
        assertFalse(provider.getEncoder().encode(resource, out));
        assertThrows(NullPointerException.class, () -> new DataResource<File>(null));
        // Decoding from a source stream throws an Error instead of returning a resource.
        assertThrows(Error.class,
                () -> provider.getSourceDecoder().decode(new ByteArrayInputStream(new byte[0]), 10, 10));
    }

    @Test
    public void uriStreamLoaderOpensAResourceId() throws Exception {
        // The URI loader is built on a registry that maps Uri to InputStream through Glide's
        // stream URI loader.
        GenericLoaderFactory registry = new GenericLoaderFactory(app);
        registry.register(Uri.class, InputStream.class, new StreamUriLoader.Factory());
        // A drawable id from the appcompat library serves as a resource id that the fetcher can
        // open.
        int id = androidx.appcompat.R.drawable.abc_ic_star_black_16dp;

        DataFetcher<InputStream> fetcher =
                new UriStreamLoader.Factory().build(app, registry).getResourceFetcher(id, 0, 0);
        try (InputStream expected = app.getResources().openRawResource(id)) {
            assertArrayEquals(expected.readAllBytes(), fetcher.loadData(Priority.NORMAL).readAllBytes());
        } finally {
            // Cleanup runs even when the assertion fails, so the fetcher's stream is released.
            fetcher.cleanup();
        }
    }

    @Test
    public void connectivityMonitorFollowsTheNetworkStatePermission() {
        ConnectivityMonitorFactory factory = new ConnectivityMonitorFactory();
        ConnectivityMonitor.ConnectivityListener listener = connected -> { };

        // Without ACCESS_NETWORK_STATE the factory gives a monitor named NullConnectivityMonitor,
        // and with it one named DefaultConnectivityMonitor. The classes are compared by simple
        // name.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals("NullConnectivityMonitor",
                factory.createNetworkMonitor(app, listener).getClass().getSimpleName());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals("DefaultConnectivityMonitor",
                factory.createNetworkMonitor(app, listener).getClass().getSimpleName());
    }

    /**
     * Counts close calls on clips from clip(). It is a field so that the anonymous subclass can
     * increment it.
     */
    private int closed;

    /** A clip whose frame at 0 µs is 2 px wide and whose frame at 1 µs is 3 px wide. */
    private ParcelFileDescriptor clip() throws Exception {
        // The override counts the call and does not close the wrapped descriptor, so the test can
        // see whether the decoder closed its input.
        ParcelFileDescriptor clip = new ParcelFileDescriptor(ParcelFileDescriptor.open(
                File.createTempFile("clip", ".mp4"), ParcelFileDescriptor.MODE_READ_ONLY)) {
            @Override
            public void close() {
                closed++;
            }
        };
        // The shadow retriever returns these bitmaps for this descriptor at 0 and 1 µs, so the
        // widths 2 and 3 show which time was requested.
        ShadowMediaMetadataRetriever.addFrame(clip.getFileDescriptor(), 0,
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(clip.getFileDescriptor(), 1,
                Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
        return clip;
    }

    @Test
    public void videoFrameDecoderTakesTimeZeroAndLeavesANegativeTimeToTheRetriever() throws Exception {
        // A decoder given time 0 gets the 2 px frame. The decoder built without arguments gets the
        // 3 px frame, not the one at time 0.
        VideoFrameDecoder atStart = new VideoFrameDecoder(VideoFrameDecoder.defaultFactory, 0);
        assertEquals(2, atStart.decode(clip(), null, 0, 0, DecodeFormat.DEFAULT).getWidth());
        assertEquals(3, new VideoFrameDecoder().decode(clip(), null, 0, 0, DecodeFormat.DEFAULT).getWidth());
        // Each of the two decodes closed its clip once.
        assertEquals(2, closed);
    }
}
