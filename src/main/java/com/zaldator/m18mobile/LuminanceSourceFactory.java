package com.zaldator.m18mobile;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/** Builds the bitmap that the readers decode from a camera preview frame. */
public final class LuminanceSourceFactory {

    private LuminanceSourceFactory() {
    }

    /**
     * @param data the frame in NV21, whose first width * height bytes are the luminance
     * @param rectCrop the part of the frame to decode
     * @return the cropped bitmap, or null when the crop does not lie within the frame
     */
    public static BinaryBitmap buildBitmap(byte[] data, int width, int height, Rect rectCrop) {
        try {
            return new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, width, height,
                    rectCrop.left, rectCrop.top, rectCrop.width(), rectCrop.height(), false)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
