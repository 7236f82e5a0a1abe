/*
 * Holds the API connection settings and builds Retrofit services on top of a configured OkHttp
 * client. getInstance lazily creates one process-wide instance with a preset app ID and secret;
 * the base URL, tenant and locale are filled in later through the setters. setBaseUrl normalises
 * the URL and then calls onBaseUrlChanged on every BaseApiService registered with addListener.
 * createService builds a new client from createClientBuilder on each call, so each service gets
 * its own client.
 */
package com.zaldator.m18mobile;

import android.text.TextUtils;

import com.zaldator.m18base.network.authenticator.M18Authenticator;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiConfig extends HttpClientConfig {
    public String baseUrl;
    public String appId;
    public String appSecret;

    public String tenantId;
    public String locale;

    /**
     * Filled only by addListener, and nothing removes entries, so a service added twice is
     * notified twice.
     */
    public List<BaseApiService> listeners = new ArrayList<>();
    public static ApiConfig instance;

    /**
     * Synchronized so that concurrent first calls still create and preset only one instance.
     */
    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
            instance.setAppId("ZWUwN2E0NmItYjUzMC00YjRlLTlkYWMtZTY3YmExMDdkYzE0");
            instance.setAppSecret("YzKtKxEkLLGkNTo7IH02ZNRgRZn1PoKkZ2B7GaV0FUHtRuy8");
        }

        return instance;
    }

    @Override
    public OkHttpClient.Builder createClientBuilder() {
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        if (AppEnvironment.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(loggingInterceptor);
        }

        // The client is limited to HTTP/1.1, so HTTP/2 is never negotiated.
        List<Protocol> selectedProtocol = Collections.singletonList(Protocol.HTTP_1_1);

        // Cookies live in a LocalCookieStore built from the app context, with a policy that
        // accepts every cookie; JavaNetCookieJar connects this store to OkHttp below.
        LocalCookieStore cookieStore = new LocalCookieStore(AppEnvironment.getContext());
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);

        httpClientBuilder.retryOnConnectionFailure(true);
        httpClientBuilder.protocols(selectedProtocol);
        httpClientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.addNetworkInterceptor(new ApiNetworkInterceptor());
        httpClientBuilder.authenticator(M18Authenticator.getInstance());
        httpClientBuilder.proxy(createClientOption());
        // Called after every setting above has been applied to the builder.
        customizeClientBuilder(httpClientBuilder);

        return httpClientBuilder;
    }

    public void addListener(BaseApiService baseApiService) {

        listeners.add(baseApiService);
    }

    public <T> T createService(String baseUrl, Class<T> serviceClass) {
        final OkHttpClient.Builder httpClientBuilder = createClientBuilder();
        // Added after the debug logging interceptor, so in debug builds it runs later in the
        // application interceptor chain.
        httpClientBuilder.addInterceptor(new ServiceCallInterceptor());
        // Replaces the 30-second read timeout set in createClientBuilder, so service calls time
        // out after 10 seconds.
        httpClientBuilder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient client = httpClientBuilder.build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getLocale() {
        return locale;
    }

    public final void notifyListeners() {
        if (listeners != null) {
            for (BaseApiService listener : listeners) {
                listener.onBaseUrlChanged();
            }
        }
    }

    public void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl + (!baseUrl.endsWith("/") ? "/" : "");
        } else {
            // A null or empty URL is stored as an empty string, and listeners are still notified.
            this.baseUrl = "";
        }

        notifyListeners();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
