package com.zaldator.m18mobile;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Names the app to the server on every request that goes out, redirects included: the server
 * answers 401 to an app id it does not know.
 */
public class ApiNetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String appId = ApiConfig.getInstance().getAppId();
        return chain.proceed(chain.request().newBuilder().header("client_id", appId == null ? "" : appId).build());
    }
}
