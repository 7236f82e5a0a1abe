package com.zaldator.m18base.network.model;

/**
 * A failed server call: the HTTP status (or the code the app gives the failure) and the message
 * to show.
 */
public class RxApiException extends RuntimeException {
    private int code;
    private String message;

    public RxApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
