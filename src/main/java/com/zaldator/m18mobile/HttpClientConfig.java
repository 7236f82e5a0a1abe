package com.zaldator.m18mobile;

import java.net.Proxy;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Base of ApiConfig: the client settings a subclass may change, and the service proxies other than
 * ApiConfig.createService. Every proxy returns RxJava 2 Observables and reads JSON with fastjson.
 */
public abstract class HttpClientConfig {

    /**
     * A builder holding every shared setting.
     */
    public abstract OkHttpClient.Builder createClientBuilder();

    /**
     * The proxy of every client; null lets the system's proxy selector choose.
     */
    public Proxy createClientOption() {
        return null;
    }

    /**
     * Runs last on each builder, so a subclass may replace any setting there.
     */
    public void customizeClientBuilder(OkHttpClient.Builder builder) {
    }

    /**
     * Calls made before a session exists: no service headers.
     */
    public <T> T createDefaultService(String baseUrl, Class<T> serviceClass) {
        return create(baseUrl, createClientBuilder(), serviceClass);
    }

    /**
     * Service calls whose bodies (mails, uploads) are never logged: at most their headers are.
     */
    public <T> T createRawService(String baseUrl, Class<T> serviceClass) {
        OkHttpClient.Builder builder = createClientBuilder();
        for (Iterator<Interceptor> it = builder.interceptors().iterator(); it.hasNext(); ) {
            Interceptor interceptor = it.next();
            if (interceptor instanceof HttpLoggingInterceptor) {
                ((HttpLoggingInterceptor) interceptor).setLevel(HttpLoggingInterceptor.Level.HEADERS);
            }
        }
        builder.addInterceptor(new ServiceCallInterceptor());
        return create(baseUrl, builder, serviceClass);
    }

    /**
     * File transfers: service headers, and a minute to read or write a whole file.
     */
    public <T> T createApiService(String baseUrl, Class<T> serviceClass) {
        OkHttpClient.Builder builder = createClientBuilder().addInterceptor(new ServiceCallInterceptor());
        builder.readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
        return create(baseUrl, builder, serviceClass);
    }

    public <T> T create(String baseUrl, OkHttpClient.Builder builder, Class<T> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
