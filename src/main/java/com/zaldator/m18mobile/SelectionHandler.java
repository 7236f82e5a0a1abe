package com.zaldator.m18mobile;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;

/**
 * Keeps which items of a list are selected, by id, and saves it across a state restore.
 */
public interface SelectionHandler {
    Parcelable getItem(long id);

    boolean isSelectable();

    List<Long> getSelectedIds();

    void restoreState(Context context, Bundle state);

    String getKey();

    void saveState(Context context, Bundle state);
}
