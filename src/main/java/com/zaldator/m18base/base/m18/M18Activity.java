/*
 * Hosts one module in a fixed layout. initBehavior runs bindConfig, stores the container id,
 * passes the intent extras to initData, and calls initView only on a fresh start. ModuleFragments
 * are added or replaced in that container after their container id is set and their host tag is
 * cleared. The "type" entry marks saved state as coming from an Activity.
 */
package com.zaldator.m18base.base.m18;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18mobile.ConfigModel;
import com.zaldator.m18mobile.ConfigProvider;
import com.zaldator.m18mobile.ModuleFragment;

public abstract class M18Activity extends BaseActivity {

    /**
     * Zero until initBehavior assigns it, so addFragment and replaceFragment must not run before
     * that.
     */
    @IdRes
    public int containerId;
    public String moduleName;

    @Override
    @LayoutRes
    public int onBindLayoutID() {
        return R.layout.m18base_activity_m18;
    }

    @Override
    public void initBehavior(Bundle savedInstanceState) {
        bindConfig();
        containerId = onBindContainerId();
        // initData never receives null: an intent without extras gets an empty Bundle.
        initData(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        // When state is restored, the fragment manager rebuilds the fragments, so initView runs
        // only on a fresh start.
        if (savedInstanceState == null) {
            initView();
        }
    }

    public abstract void bindConfig();

    public abstract void initData(Bundle args);

    public abstract void initView();

    @IdRes
    public int onBindContainerId() {
        return R.id.fl_m18_container;
    }

    /**
     * Each call builds a new ConfigProvider on this activity and returns its value for the class.
     * getConfig does the same thing.
     */
    public <T extends ConfigModel> T bindConfig(Class<T> configClass) {
        ConfigProvider configProvider = new ConfigProvider(this);
        return configProvider.get(configClass);
    }

    public <T extends ConfigModel> T getConfig(Class<T> configClass) {
        return new ConfigProvider(this).get(configClass);
    }

    /**
     * The fragment must know its container before the transaction, and its host tag is reset to
     * empty.
     */
    public void addFragment(@NonNull ModuleFragment fragment) {
        fragment.setContainerId(containerId);
        fragment.setHostTag("");
        addFragment(containerId, fragment);
    }

    public void replaceFragment(@NonNull ModuleFragment fragment) {
        fragment.setContainerId(containerId);
        fragment.setHostTag("");
        replaceFragment(containerId, fragment);
    }

    public void openFragment(@NonNull ModuleFragment fragment1, @NonNull ModuleFragment fragment2) {
        openFragment(containerId, getSupportFragmentManager(), fragment1, fragment2);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", "Activity");
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

}
