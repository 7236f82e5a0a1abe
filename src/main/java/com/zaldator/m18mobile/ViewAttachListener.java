/*
 * Callback pair, extending ViewListener, reporting when a view is attached and when it is
 * detached.
 */
package com.zaldator.m18mobile;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewAttachListener extends ViewListener {
    void onViewAttached(@NonNull View view);

    void onViewDetached(@NonNull View view);
}
