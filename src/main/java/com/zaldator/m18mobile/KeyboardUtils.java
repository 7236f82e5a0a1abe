/*
 * Both calls go through the focused view, falling back to the window's decor view when nothing has
 * focus, so the input method manager never gets a null view.
 */
package com.zaldator.m18mobile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides and shows the soft keyboard of an activity's focused view. */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        // Hiding needs only a window token, which the decor view also has; the flags of 0 add no
        // conditions.
        inputMethodManager(activity).hideSoftInputFromWindow(focusedView(activity).getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity) {
        inputMethodManager(activity).showSoftInput(focusedView(activity), InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static View focusedView(Activity activity) {
        View view = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view in the window has focus.
        return view != null ? view : activity.getWindow().getDecorView();
    }
}
