/*
 * A SelectionHandler that tracks nothing. Every item lookup gives null, the selected IDs are
 * always an empty list, and saving or restoring state leaves the Bundle untouched, though
 * isSelectable still reports true.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NoOpSelectionTracker implements SelectionHandler {
  @Override
  public Parcelable getItem(long id) {
    return null;
  }

  @Override
  public boolean isSelectable() {
    return true;
  }

  @Override
  public List<Long> getSelectedIds() {
    // A new list on every call, so a caller that changes it affects nothing here.
    return  new ArrayList<>();
  }

  @Override
  public void restoreState(Context context, Bundle state) {

  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public void saveState(Context context, Bundle state) {

  }
}
