package com.zaldator.m18mobile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class HttpStreamFetcher implements ResourceFetcher<InputStream> {

    public final HttpCall.Factory callFactory;
    public final ImageUrl imageUrl;
    public InputStream stream;
    public HttpResponseBody response;
    /**
     * Volatile so that cancel(), called from another thread, sees the call that loadData stored.
     */
    public volatile HttpCall call;

    public HttpStreamFetcher(HttpCall.Factory callFactory, ImageUrl imageUrl) {
        this.callFactory = callFactory;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getId() {
        return imageUrl.getCacheKey();
    }

    @Override
    public void cleanup() {
        // A failed stream close is ignored so that the response body below is still closed.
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
        // Read into a local once so the null check and the cancel use the same call.
        final HttpCall local = this.call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public InputStream loadData(FetchPriority priority) throws Exception {
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(this.imageUrl.toUrlString());

        for(Map.Entry<String, String> headerEntry : this.imageUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }

        HttpRequest request = requestBuilder.build();
        this.call = this.callFactory.newCall(request);
        HttpResponse lastModifiedKey = this.call.execute();
        // The body is stored before the status check, so cleanup() can close it even when a failed
        // request throws.
        this.response = lastModifiedKey.body();

        if (!lastModifiedKey.isSuccessful()) {
            throw new IOException("Request failed with code: " + lastModifiedKey.code());
        } else {
            long contentLength = this.response.contentLength();
            // The body stream is wrapped with the length the response reports, which may be -1
            // when unknown.
            InputStream stream = LengthCheckedInputStream.obtain(this.response.byteStream(), contentLength);
            return this.stream = stream;
        }
    }

}
