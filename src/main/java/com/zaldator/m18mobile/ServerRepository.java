package com.zaldator.m18mobile;

import android.content.Context;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds a server's URL by its SaaS code or M18 id in the server directory whose address the
 * settings hold (AppPreferences.getDirectoryUrl).
 */
public final class ServerRepository {
    private ServerRepository() {
    }

    public static Observable<String> findBySaasCode(String saasCode) {
        return find(AppEnvironment.getContext(), "saasCode", saasCode);
    }

    /**
     * A URL found is kept in ServerUrlCache for the next lookup of the same id.
     */
    public static Observable<String> findByM18Id(Context context, String m18Id) {
        return find(context, "m18Id", m18Id).doOnNext(url -> ServerUrlCache.put(m18Id, url));
    }

    private static Observable<String> find(Context context, String key, String value) {
        return Observable.fromCallable(() -> {
            String directory = AppPreferences.get(context).getDirectoryUrl();
            HttpUrl url = HttpUrl.get(directory).newBuilder().addPathSegments("jsf/rfws/directory/findServer")
                    .addQueryParameter(key, value).build();
            Request request = new Request.Builder().url(url).build();
            try (Response response = ApiConfig.getInstance().createClientBuilder().build().newCall(request).execute()) {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    throw new IOException(body);
                }
                return body;
            }
        });
    }
}
