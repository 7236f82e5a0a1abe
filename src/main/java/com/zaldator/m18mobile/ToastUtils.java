/*
 * Both overloads show a LENGTH_SHORT Toast, one from a string resource id and one from ready text.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts. */
public class ToastUtils {

    public static void show(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
