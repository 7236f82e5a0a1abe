package com.zaldator.m18mobile;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * The outcome of a sign-in request: emits true once the server has accepted the account and it
 * is saved.
 */
public final class LoginResult implements ObservableSource<Boolean> {
    private final Observable<Boolean> request;

    public LoginResult(Observable<Boolean> request) {
        this.request = request;
    }

    @Override
    public void subscribe(Observer<? super Boolean> observer) {
        request.subscribe(observer);
    }
}
