package com.zaldator.m18mobile;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session's tenant and language to each call of a service client, so that the server
 * answers for that tenant and writes its messages in that language.
 */
public class ServiceCallInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder().header("lang", ErrorHandler.getLanguage());
        String tenantId = ApiConfig.getInstance().getTenantId();
        if (!TextUtils.isEmpty(tenantId)) {
            request.header("tenantId", tenantId);
        }
        return chain.proceed(request.build());
    }
}
