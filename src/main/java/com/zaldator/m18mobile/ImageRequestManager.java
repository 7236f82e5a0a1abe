package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.RequestManager;

import java.util.Collections;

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
        }
        return new ImageRequestManager(requestManager);
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(manager.load(url));
    }

    public ImageRequest loadResource(@DrawableRes int resId) {
        return new ImageRequest(manager.load(resId));
    }
}
