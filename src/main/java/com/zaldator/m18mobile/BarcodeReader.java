package com.zaldator.m18mobile;

import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;

import from.me.dm7.barcodescanner.zxing.bean.ScanResult;

import java.util.List;

/** Decodes the barcodes in a camera frame. */
public interface BarcodeReader {

    /** Returns the barcodes found in the crop of an NV21 frame of the given size, or null. */
    ScanResult[] decode(byte[] data, int width, int height, Rect rectCrop);

    void setPossibleFormats(List<BarcodeFormat> formats);
}
