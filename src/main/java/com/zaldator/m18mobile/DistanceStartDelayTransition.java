/*
 * Computes the start delay for each view in a visibility transition from its distance to the
 * transition's epicenter. That distance is divided by the diagonal of the scene root and scaled by
 * the transition's duration and speedFactor. Disappearing views get a negative delay.
 */
package com.zaldator.m18mobile;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

public class DistanceStartDelayTransition extends VisibilityPropagation {
    /**
     * Divides every delay, so a larger value makes the spread shorter.
     */
    public float speedFactor = 3.0f;

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt((dx * dx) + (dy * dy));
    }

    @Override
    public long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        int direction;
        int epicenterX;
        int epicenterY;
        TransitionValues positionValues;
        if (startValues == null && endValues == null) {
            return 0;
        }
        // getViewVisibility returns View.VISIBLE, which is 0, when the view was visible at the
        // start. Such a view is leaving, so its start position is used and the sign is negative.
        if (endValues == null || getViewVisibility(startValues) == 0) {
            direction = -1;
            positionValues = startValues;
        } else {
            direction = 1;
            positionValues = endValues;
        }
        int x = getViewX(positionValues);
        int y = getViewY(positionValues);
        Rect epicenter = transition.getEpicenter();
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            int[] location = new int[2];
            viewGroup.getLocationOnScreen(location);
            // Without an epicenter, uses the on-screen center of the scene root, including its
            // translation.
            epicenterX = Math.round(location[0] + (viewGroup.getWidth() / 2) + viewGroup.getTranslationX());
            epicenterY = Math.round(location[1] + (viewGroup.getHeight() / 2) + viewGroup.getTranslationY());
        }
        float distance = distance(x, y, epicenterX, epicenterY) / distance(0.0f, 0.0f, viewGroup.getWidth(), viewGroup.getHeight());
        long duration = transition.getDuration();
        if (duration < 0) {
            // A negative duration means the transition has none set, so 300 ms is used.
            duration = 300;
        }
        // Example: duration 300, distance ratio 0.5, speedFactor 3 gives 300 / 3 * 0.5 = 50 ms, or
        // -50 for a disappearing view.
        return Math.round(duration * direction / this.speedFactor * distance);
    }
}
