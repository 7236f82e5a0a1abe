/*
 * Glide model loader that loads an Integer resource id as an InputStream. ResourceLoader turns the
 * id into a resource Uri and passes it to the Uri-to-InputStream loader that the Factory obtains
 * from the GenericLoaderFactory.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

import java.io.InputStream;

public class UriStreamLoader extends ResourceLoader<InputStream> implements ModelLoader<Integer, InputStream> {

    public UriStreamLoader(Context context, ModelLoader<Uri, InputStream> uriDataFetcher) {
        super(context, uriDataFetcher);
    }

    public static class Factory implements ModelLoaderFactory<Integer, InputStream> {

        @Override
        public ModelLoader<Integer, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            // The wrapped loader comes from the multi-factory, so any Uri loader registered with
            // Glide does the real fetch.
            return new UriStreamLoader(context, multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }

        /**
         * The factory holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() {}
    }
}
