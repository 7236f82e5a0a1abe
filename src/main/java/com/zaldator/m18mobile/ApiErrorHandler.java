/*
 * Turns an RxJava error into an RxApiException that carries a message for the user, then hands it
 * to the subclass's onError. accept runs mapError first, and a null result means the error was
 * fully handled there. In that case, a 401 that broadcasts token expiry, onError is not called.
 * CompositeException is mapped by recursing into each inner error.
 */
package com.zaldator.m18mobile;

import android.content.Intent;

import com.zaldator.m18base.network.model.RxApiException;

import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;

public abstract class ApiErrorHandler implements Consumer<Throwable> {
    /**
     * Sends an intent through BroadcastHelper using the app context, with only an action and no
     * extras.
     */
    public static void broadcastTokenExpired() {
        Intent intent = new Intent();
        intent.setAction("m18.inner.action.tokenExpired");
        BroadcastHelper.send(AppEnvironment.getContext(), intent);
    }

    public abstract void onError(Throwable throwable);

    @Override
    public void accept(Throwable throwable) {
        Throwable error = mapError(throwable);
        if (error != null) {
            onError(error);
        }
    }

    public final Throwable mapError(Throwable throwable) {
        if (throwable instanceof RxApiException) {
            RxApiException exception = (RxApiException) throwable;
            exception.setMessage(exception.getMessage());
            if (exception.getCode() == 401) {// Unauthorized: report the expired token.
                broadcastTokenExpired();
                // Returning null stops accept from calling onError for this error.
                return null;
            } else if (exception.getCode() == 414) {
                exception.setMessage(ResourceHelper.getString(com.zaldator.m18base.R.string.m18base_message_network_error));
            } else if (exception.getCode() != 400) {
                exception.setMessage(ResourceHelper.getString(com.zaldator.m18base.R.string.m18base_message_service_error));
            }
            return exception;
        } else if (throwable instanceof SSLHandshakeException
                || throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof SocketException) {
            // TLS, DNS, timeout and socket failures all become code 404 with the network error
            // text. SocketTimeoutException is listed on its own because it does not extend
            // SocketException.
            return new RxApiException(HttpURLConnection.HTTP_NOT_FOUND,
                    ResourceHelper.getString(com.zaldator.m18base.R.string.m18base_message_network_error));
        } else if (throwable instanceof CompositeException) {
            List<Throwable> exceptions = new ArrayList<>();
            for (Throwable innerThrowable : ((CompositeException) throwable).getExceptions()) {
                Throwable mappedThrowable = mapError(innerThrowable);
                if (mappedThrowable != null) {
                    exceptions.add(mappedThrowable);
                } else {
                    // A single 401 among the inner errors makes the whole composite return null,
                    // so onError is skipped even when other errors are present.
                    return null;
                }
            }
            return new CompositeException(exceptions);
        } else {
            // Any other throwable becomes a 400 with the generic service error text.
            return new RxApiException(400, ResourceHelper.getString(com.zaldator.m18base.R.string.m18base_message_service_error));
        }
    }
}
