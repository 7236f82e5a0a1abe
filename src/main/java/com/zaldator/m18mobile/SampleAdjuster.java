package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Holds no state, so a single instance can serve any number of calls.
 */
public class SampleAdjuster {

    /**
     * Passes a single point at the given x-coordinate with a y-coordinate of zero
     * to the callback; the other arguments are not used.
     *
     * @param x The x-coordinate of the point
     * @param resultPointCallback The callback that receives the point
     */
    public void adjustPoint(float x, float y, float size, @NonNull ResultPointCallback resultPointCallback) {
        resultPointCallback.foundPossibleResultPoint(new ResultPoint(x, 0.0F));
    }
}
