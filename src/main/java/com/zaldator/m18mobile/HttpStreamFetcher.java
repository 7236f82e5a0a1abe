/*
 * Fetches an image URL for Glide as an InputStream through an OkHttp Call.Factory. loadData builds
 * a request from the GlideUrl's string form and headers, runs it synchronously and returns the
 * wrapped body stream. The call, body and stream stay in fields so that cancel can stop the call
 * from another thread and cleanup can later close the stream and then the body.
 */
package com.zaldator.m18mobile;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpStreamFetcher implements DataFetcher<InputStream> {

    public final Call.Factory callFactory;
    public final GlideUrl imageUrl;
    public InputStream stream;
    public ResponseBody response;
    /**
     * Marked volatile because cancel can run on a different thread from loadData, which assigns
     * this field.
     */
    public volatile Call call;

    public HttpStreamFetcher(Call.Factory callFactory, GlideUrl imageUrl) {
        this.callFactory = callFactory;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getId() {
        // Glide uses the GlideUrl cache key to identify this fetch in its caches.
        return imageUrl.getCacheKey();
    }

    @Override
    public void cleanup() {
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException e) {}


        if (this.response != null) {
            this.response.close();
        }
    }

    @Override
    public void cancel() {
        // Reading the field once into a local keeps the null check and the cancel on the same
        // Call, even if loadData replaces it in the meantime.
        final Call local = this.call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(this.imageUrl.toStringUrl());

        for(Map.Entry<String, String> headerEntry : this.imageUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        this.call = this.callFactory.newCall(request);
        Response httpResponse = this.call.execute();
        // The body is stored before the status check, so cleanup still closes it when a failed
        // status throws below.
        this.response = httpResponse.body();

        if (!httpResponse.isSuccessful()) {
            throw new IOException("Request failed with code: " + httpResponse.code());
        } else {
            long contentLength = this.response.contentLength();
            InputStream stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            // The stream is also kept in a field so that cleanup can close it.
            return this.stream = stream;
        }
    }

}
