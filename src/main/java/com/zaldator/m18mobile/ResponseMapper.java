package com.zaldator.m18mobile;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The first step after a server call: a 401 (the session has expired) ends the chain with an
 * RxApiException 401 before any reply is read; every other reply goes on to the caller.
 */
public class ResponseMapper {

    public static <T extends Response<?>> Observable<T> intercept(T response) {
        if (response.code() == 401) {
            return Observable.error(ErrorHandler.toException(response));
        }
        return Observable.just(response);
    }

    public static <T extends Response<?>> Observable<T> mapResponse(Observable<T> upstream) {
        return upstream.flatMap(ResponseMapper::intercept);
    }
}
