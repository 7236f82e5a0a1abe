/*
 * Gives a view's bounds, its position and the view itself.
 */
package com.zaldator.m18mobile;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public interface ViewInfo {
  Rect getBounds();

  Point getPosition();

  View getView();
}
