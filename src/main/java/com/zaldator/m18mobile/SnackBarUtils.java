package com.zaldator.m18mobile;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

/** Shows short snackbars at the bottom of an activity's content. */
public class SnackBarUtils {

    public static void show(Activity activity, int strId) {
        show(activity, activity.getString(strId));
    }

    public static void show(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
