package com.zaldator.m18mobile;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriStreamLoader extends UriBackedLoader implements ResourceLoader {

    public UriStreamLoader(Context context, ResourceLoader uriDataFetcher) {
        super(context, uriDataFetcher);
    }

    public static class Factory implements LoaderFactory<Integer, InputStream> {

        @Override
        public ResourceLoader<Integer, InputStream> build(Context context, LoaderRegistry multiFactory) {
            // Integer models are served by the registry's Uri-to-InputStream loader, which is
            // passed to the superclass.
            return new UriStreamLoader(context, multiFactory.getLoader(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {}
    }
}
