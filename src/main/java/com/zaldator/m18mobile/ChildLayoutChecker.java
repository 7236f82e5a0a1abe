/*
 * Decides whether the children of a LinearLayoutManager are in a state where scrolling is safe.
 * isContiguous measures each child's span along the orientation, margins included, and checks that
 * the sorted spans meet edge to edge. isLayoutChanging walks a view tree looking for a running
 * LayoutTransition. isScrollingUnsafe treats a contiguous layout with more than one child as safe;
 * otherwise scrolling is unsafe only while some child's layout is changing.
 */
package com.zaldator.m18mobile;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class ChildLayoutChecker {
  public static final MarginLayoutParams EMPTY_MARGIN_PARAMS =
          new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                                  MarginLayoutParams.MATCH_PARENT);

  static {
    EMPTY_MARGIN_PARAMS.setMargins(0, 0, 0, 0);
  }

  public LinearLayoutManager layoutManager;

  public ChildLayoutChecker(@NonNull LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  /**
   * Searches depth-first and stops at the first ViewGroup whose transition is changing layout. A
   * plain View, or null, gives false.
   */
  public static boolean isLayoutChanging(View v) {
    if (v instanceof ViewGroup) {
      ViewGroup child = (ViewGroup) v;
      LayoutTransition transition = child.getLayoutTransition();
      if (transition != null) {
        if (transition.isChangingLayout()) {
          return true;
        }
      }
      int childCount = child.getChildCount();
      for (int i = 0; i < childCount; i++) {
        if (isLayoutChanging(child.getChildAt(i))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks whether the children, sorted by their start edge, follow each other without gaps
   * along the layout orientation.
   */
  public final boolean isContiguous() {
    // Column indexes into each row of margins: 0 holds the start edge, 1 the end edge.
    final int first = 0;
    final int last = 1;
    int childCount = layoutManager.getChildCount();
    if (childCount == 0)
      return true;

    boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    int[][] margins = new int[childCount][2];
    for (int i = 0; i < childCount; ++i) {
      View v = layoutManager.getChildAt(i);
      // A null child means the manager's child count and its children disagree, so this throws
      // rather than skipping the child.
      if (v == null) {
        throw new IllegalStateException("null view contained in the view hierarchy");
      }
      ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
      MarginLayoutParams margin = layoutParams instanceof MarginLayoutParams ?
              (MarginLayoutParams) layoutParams :
              EMPTY_MARGIN_PARAMS;
      // The start edge is moved back by the leading margin and the end edge forward by the
      // trailing margin, so margins count as part of the span. Example: top 10, bottom 50 and
      // margins of 5 give the span 5 to 55.
      margins[i][first] = horizontal ? v.getLeft() - margin.leftMargin
              : v.getTop() - margin.topMargin;
      margins[i][last] = horizontal ? v.getRight() + margin.rightMargin :
              v.getBottom() + margin.bottomMargin;
    }
    // Sorting by start edge means the child order from the manager does not matter.
    Arrays.sort(margins, new Comparator<int[]>() {
      @Override
      public int compare(int[] lhs, int[] rhs) {
        return lhs[first] - rhs[first];
      }
    });
    // Each span must end exactly where the next one starts. Spans 0–100 and 100–200 pass, while
    // 0–100 and 105–200 fail on the gap.
    for (int i = 1; i < childCount; ++i) {
      if (margins[i - 1][last] != margins[i][first])
        return false;
    }
    // Despite its name, this is the extent of the first sorted span only.
    final int totalWidth = margins[0][last] - margins[0][first];
    if (margins[0][first] > 0) {
      return false;
    }
    // With spans 0–100 and 100–200, totalWidth is 100 and the last end is 200, so the check passes
    // and the method returns true.
    if (margins[childCount - 1][last] < totalWidth) {
      return false;
    }
    return true;
  }

  /**
   * Determines if any layout change animations are happening in this group.
   */
  public final boolean hasChangingChild() {
    // A null child is harmless here, because isLayoutChanging returns false for anything that is
    // not a ViewGroup.
    int childCount = layoutManager.getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View v = layoutManager.getChildAt(i);
      if (isLayoutChanging(v)) {
        return true;
      }
    }
    return false;
  }

  public boolean isScrollingUnsafe() {
    // A contiguous layout with more than one child is safe.
    if (isContiguous() && layoutManager.getChildCount() > 1) {
      return false;
    }
    // With no children, isContiguous is true but the count check fails, and hasChangingChild then
    // returns false.
    return hasChangingChild();
  }
}
