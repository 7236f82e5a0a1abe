package com.zaldator.m18base.network.model;

/**
 * The server's answer to a login that needs an MFA code and was sent none or a wrong one.
 */
public class MfaApiException extends RxApiException {
    /**
     * The HTTP status of that answer (428 Precondition Required).
     */
    public static final int CODE = 428;

    public MfaApiException(String message) {
        super(CODE, message);
    }
}
