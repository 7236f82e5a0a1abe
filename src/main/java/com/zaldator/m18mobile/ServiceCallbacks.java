package com.zaldator.m18mobile;

/**
 * Implementers must also supply every ViewCallbacks method, not only the ones declared here.
 */
public interface ServiceCallbacks extends ViewCallbacks {
    boolean isReady();

    String getTitle();

    void onSubmit(String message, String message2, String message3, boolean b);

    void onRetry();

    void onStart();

    void onStop();

    void onFinish();

    String getHint();

    String getMessage();

    void showMessage(String message);

    boolean hasError();

    boolean isEnabled();

    void showDialog(String message, String detail);
}
