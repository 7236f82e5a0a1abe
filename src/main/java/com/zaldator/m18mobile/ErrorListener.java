/*
 * Single-method callback that receives a Throwable through onError.
 */
package com.zaldator.m18mobile;

public interface ErrorListener {

    void onError(Throwable throwable);
}
