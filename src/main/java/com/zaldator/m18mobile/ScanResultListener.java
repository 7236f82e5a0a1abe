/*
 * Receives scan results as an array, plus notice of cancellation and camera stop.
 */
package com.zaldator.m18mobile;

import from.me.dm7.barcodescanner.zxing.bean.ScanResult;

public interface ScanResultListener extends BaseView {
    void onScanResult(ScanResult[] results);
    void onScanCancelled();
    void onCameraStop();
}
