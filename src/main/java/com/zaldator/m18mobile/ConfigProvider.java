package com.zaldator.m18mobile;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/** Gives an owner's config model of a class, the same instance on every call for that owner. */
public class ConfigProvider {

    private final ViewModelProvider provider;

    public ConfigProvider(ViewModelStoreOwner owner) {
        provider = new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory());
    }

    public <T extends ConfigModel> T get(Class<T> configClass) {
        return provider.get(configClass);
    }
}
