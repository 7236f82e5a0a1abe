package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.util.Collections;

import okhttp3.OkHttpClient;

/**
 * Starts image loads through Glide. One Glide request manager serves the whole app: its requests
 * start at once and last as long as the app.
 */
public class ImageRequestManager {

    private static Context appContext;
    private static RequestManager requestManager;

    private final RequestManager manager;

    private ImageRequestManager(RequestManager manager) {
        this.manager = manager;
    }

    public static synchronized ImageRequestManager with(Context context) {
        if (requestManager == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            requestManager = new RequestManager(appContext, listener -> listener.onStart(), Collections::emptySet);
            Glide.get(appContext).register(GlideUrl.class, InputStream.class, new ServerImageLoader());
        }
        return new ImageRequestManager(requestManager);
    }

    /**
     * Images from a URL come through the app's HTTP client, which names the app to the server and
     * keeps the session, as the server's other calls do.
     */
    static class ServerImageLoader implements ModelLoaderFactory<GlideUrl, InputStream> {

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            OkHttpClient client = ApiConfig.getInstance().createClientBuilder().build();
            return (url, width, height) -> new HttpStreamFetcher(client, url);
        }

        @Override
        public void teardown() {
        }
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(manager.load(url));
    }

    public ImageRequest loadResource(@DrawableRes int resId) {
        return new ImageRequest(manager.load(resId));
    }
}
