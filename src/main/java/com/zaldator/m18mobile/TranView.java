package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.entity.SaveResult;

import io.reactivex.disposables.Disposable;

/**
 * What a transaction presenter asks of its form.
 */
public interface TranView {

    LifecycleProvider<Lifecycle.Event> getLifecycleBinder();

    Context getContext();

    String getString(@StringRes int resId);

    /**
     * The settings and header template have loaded, or failed with the message.
     */
    void onInitFinished(boolean success, String message);

    void showBusinessEntity();

    void onBusinessEntityChanged();

    void confirmBusinessEntityChange(BusinessEntity entity);

    void showBusinessEntityPicker(BusinessEntityPicker picker);

    void refreshView();

    void showLoading();

    void showLoadingMessage(String message);

    /**
     * A loading dialog whose cancelling disposes the request.
     */
    void showCancelableLoading(Disposable disposable);

    void hideLoading();

    void showError(String message);

    void showMessageDialog(String title, String message);

    void onSaveSuccess(SaveResult result);

    /**
     * A mail was sent or a PDF shared: the form's work is done.
     */
    void onActionFinished();
}
