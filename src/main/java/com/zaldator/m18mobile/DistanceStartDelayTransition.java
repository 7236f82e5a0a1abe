package com.zaldator.m18mobile;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

/**
 * Delays each view by its distance from the epicenter as a fraction of the container diagonal,
 * scaled by the duration / speedFactor. A larger speedFactor shortens every delay.
 */
public class DistanceStartDelayTransition extends VisibilityPropagation {
    public float speedFactor = 3.0f;

    public static float distance(float f, float f2, float f3, float f4) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        return (float) Math.sqrt((double) ((f5 * f5) + (f6 * f6)));
    }

    @Override
    public long getStartDelay(ViewGroup viewGroup, Transition transition, TransitionValues transitionValues, TransitionValues transitionValues2) {
        int i;
        int i2;
        int i3;
        TransitionValues transitionValues3;
        if (transitionValues == null && transitionValues2 == null) {
            return 0;
        }
        // Uses start values with a negative sign when there are no end values or the start
        // visibility is 0. Otherwise it uses end values with a positive sign.
        if (transitionValues2 == null || getViewVisibility(transitionValues) == 0) {
            i = -1;
            transitionValues3 = transitionValues;
        } else {
            i = 1;
            transitionValues3 = transitionValues2;
        }
        int x = getViewX(transitionValues3);
        int y = getViewY(transitionValues3);
        Rect epicenter = transition.getEpicenter();
        // Without an epicenter, the container's on-screen centre plus its translation is used.
        if (epicenter != null) {
            i2 = epicenter.centerX();
            i3 = epicenter.centerY();
        } else {
            int[] iArr = new int[2];
            viewGroup.getLocationOnScreen(iArr);
            i2 = Math.round(((float) (iArr[0] + (viewGroup.getWidth() / 2))) + viewGroup.getTranslationX());
            i3 = Math.round(((float) (iArr[1] + (viewGroup.getHeight() / 2))) + viewGroup.getTranslationY());
        }
        // Example: 800x600 container, view 500 px from the centre gives 500 / 1000 = 0.5.
        float distance = distance((float) x, (float) y, (float) i2, (float) i3) / distance(0.0f, 0.0f, (float) viewGroup.getWidth(), (float) viewGroup.getHeight());
        long duration = transition.getDuration();
        // A negative duration falls back to 300 ms.
        if (duration < 0) {
            duration = 300;
        }
        // Example: 300 ms, speedFactor 3, fraction 0.5, sign -1 gives -50.
        return (long) Math.round(((((float) (duration * ((long) i))) / this.speedFactor) * distance));
    }
}
