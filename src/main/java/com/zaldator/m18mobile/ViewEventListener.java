/*
 * Callback for a view being attached, detached or clicked, each call receiving the view involved.
 */
package com.zaldator.m18mobile;

import android.view.View;

public interface ViewEventListener {

    void onViewAttached(View view);

    void onViewDetached(View view);

    void onViewClicked(View view);
}
