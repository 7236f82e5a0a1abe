package com.zaldator.m18base.network.authenticator;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Answers the server's 401 challenge. The session lives in the cookies that the login set, and no
 * header can renew it, so the challenge is declined: the 401 goes on to the app, whose
 * ResponseMapper and ApiErrorHandler report the expired token.
 */
public class M18Authenticator implements Authenticator {
    private static final M18Authenticator INSTANCE = new M18Authenticator();

    public static M18Authenticator getInstance() {
        return INSTANCE;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        return null;
    }
}
