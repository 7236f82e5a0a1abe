package com.zaldator.m18mobile;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;

/**
 * What a transaction's remark fields ask of their presenter.
 */
public interface TranRemarksPresenter {

    void showLookup(AppSettingFooter footer);

    void showDatePicker(AppSettingFooter footer);

    void showDateTimePicker(AppSettingFooter footer);

    /**
     * The lifecycle the fields' requests are bound to.
     */
    LifecycleProvider<Lifecycle.Event> getLifecycleProvider();
}
