/*
 * Calls the presenter makes on the login screen: progress and loading states, alerts and errors,
 * the MFA prompt, focus moves, and where to go once sign-in ends.
 */
package com.zaldator.m18mobile;

import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.Disposable;

/**
 * The login screen as LoginPresenterImpl drives it.
 */
public interface LoginView extends BaseView {
    String getString(@StringRes int resId);

    LifecycleProvider<Lifecycle.Event> getSchedulers();

    void showProgress();

    /**
     * The message is shown together with the Disposable of the running work.
     */
    void showProgressDialog(String message, Disposable disposable);

    void hideLoading();

    void showAlert(String title, String message);

    void showErrorMessage(@StringRes int resId);

    void showError(String message);

    /**
     * Receives the code and password already entered along with the MFA request.
     */
    void showMfaDialog(String code, String password);

    void showInvalidServer();

    void focusCodeField();

    void focusPasswordField();

    void setRegDeviceEnabled(boolean enabled);

    void onSettingsReady();

    /**
     * Closes whatever dialogs the view has open.
     */
    void dismissDialogs();

    void navigateToMain();

    void navigateToRetry();

    void finishView();
}
