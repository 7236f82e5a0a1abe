/*
 * Each helper adds one connection for the view with the given id to a ConstraintSet. The screen
 * does not change until the caller applies the set to a layout.
 */
package com.zaldator.m18mobile;

import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Shorthands for ConstraintSet.connect.
 */
public final class ConstraintConnector {
    private ConstraintConnector() {
    }

    /**
     * The margin is in pixels, as ConstraintSet.connect takes it, and applies on the view's start
     * side.
     */
    public static void connectParentStart(ConstraintSet set, int id, int margin) {
        set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
    }

    public static void connectParentEnd(ConstraintSet set, int id, int margin) {
        set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
    }

    public static void connectParentTop(ConstraintSet set, int id, int margin) {
        set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin);
    }

    public static void connectParentBottom(ConstraintSet set, int id, int margin) {
        set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, margin);
    }

    /** Aligns the start of the view with the start of the target view. */
    public static void connectStartTo(ConstraintSet set, int id, int targetId) {
        // This four-argument connect sets no margin, unlike the parent helpers above.
        set.connect(id, ConstraintSet.START, targetId, ConstraintSet.START);
    }
}
