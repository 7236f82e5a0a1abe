package com.zaldator.m18mobile;

import android.view.View;

import androidx.annotation.ColorRes;

public final class ViewColorHelper {
    private ViewColorHelper() {
    }

    /** Resolves the colour in the view's own context, so that its theme applies. */
    public static int getColor(View view, @ColorRes int id) {
        return ContextColorHelper.getColor(view.getContext(), id);
    }
}
