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

    /**
     * The same 401 check as intercept, for a step that only looks at the reply.
     */
    public static void check(Response<?> response) {
        if (response.code() == 401) {
            throw ErrorHandler.toException(response);
        }
    }

    public static <T extends Response<?>> Observable<T> mapResponse(Observable<T> upstream) {
        return upstream.flatMap(ResponseMapper::intercept);
    }
}
