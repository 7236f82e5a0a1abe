/*
 * Resolves a color resource id to its ARGB int through ContextCompat, which also works on API
 * levels before Context.getColor.
 */
package com.zaldator.m18mobile;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public final class ContextColorHelper {
    private ContextColorHelper() {
    }

    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
}
