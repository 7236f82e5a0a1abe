package com.zaldator.m18mobile;

import android.text.TextUtils;

/**
 * A holder of service proxies. Each instance registers with ApiConfig, builds its proxies at once
 * when a base URL is set, and rebuilds them whenever ApiConfig's base URL changes. Subclasses
 * build their proxies in init or in initServices.
 */
public abstract class BaseApiService {

    public BaseApiService() {
        ApiConfig.getInstance().addListener(this);
        onBaseUrlChanged();
    }

    public void init() {
        initServices();
    }

    public void initServices() {
    }

    public void reload() {
        init();
    }

    /**
     * An empty base URL builds nothing, since no proxy can be made without one; the proxies
     * built before stay.
     */
    public void onBaseUrlChanged() {
        if (!TextUtils.isEmpty(ApiConfig.getInstance().getBaseUrl())) {
            reload();
        }
    }
}
