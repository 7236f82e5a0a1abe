/*
 * Checks three view helpers. BackgroundTintHelper applies a tint to a view's background and clears
 * it. CircleShape sizes its radius from the bounds according to RadiusMode and tests touches
 * against it. DistanceStartDelayTransition works out a transition's start delay from distance and
 * duration.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backgroundTintIsAppliedFromTheListAndCleared() {
        View view = new View(context);
        view.setBackground(new ColorDrawable(Color.WHITE));
        BackgroundTintHelper helper = new BackgroundTintHelper(view);

        helper.setSupportBackgroundTintList(ColorStateList.valueOf(Color.RED));
        // The tint becomes a SRC_IN colour filter with the list's default colour, set on the
        // background drawable.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), view.getBackground().getColorFilter());

        helper.setSupportBackgroundTintList(null);
        // A null list removes the filter.
        assertNull(view.getBackground().getColorFilter());
    }

    @Test
    public void circleRadiusFollowsTheModeAndTheEdgeCountsAsTouched() {
        // Fixed 100 by 60 bounds at the origin; no view is needed for the shape's arithmetic.
        ViewInfo info = new ViewInfo() {
            public Rect getBounds() { return new Rect(0, 0, 100, 60); }
            public Point getPosition() { return new Point(); }
            public View getView() { return null; }
        };
        Margin none = new Margin(0, 0, 0, 0);
        // MINIMUM halves the short side (60 gives 30), and ALL halves the long side (100 gives
        // 50).
        assertEquals(30, new CircleShape(info, RadiusMode.MINIMUM, none, 0).getRadius());
        assertEquals(50, new CircleShape(info, RadiusMode.ALL, none, 0).getRadius());

        CircleShape shape = new CircleShape(info, RadiusMode.AVERAGE, none, 5);
        // The expected 45 is 5 more than 40, the average of those two halves, and the center is
        // the middle of the bounds.
        assertEquals(45, shape.getRadius());
        assertEquals(new Point(50, 30), shape.getCenter());
        // (95, 30) is exactly 45 from the center and counts as touched; one pixel further out does
        // not.
        assertTrue(shape.isTouched(95, 30));
        assertFalse(shape.isTouched(96, 30));
    }

    @Test
    public void startDelayGrowsWithDistanceAndDuration() {
        FrameLayout root = new FrameLayout(context);
        // An 800 by 600 root has its center at (400, 300) and a diagonal of 1000.
        root.layout(0, 0, 800, 600);
        View child = new View(context);
        root.addView(child);
        child.layout(0, 0, 100, 100);
        // The translation moves the 100 by 100 child so that its center lands at (700, 300).
        child.setTranslationX(650);
        child.setTranslationY(250);
        DistanceStartDelayTransition propagation = new DistanceStartDelayTransition();
        TransitionValues values = new TransitionValues(child);
        // captureValues records the child's position in the values that getStartDelay reads below.
        propagation.captureValues(values);
        Fade fade = new Fade();
        fade.setDuration(300);

        // Child centre (700, 300), container centre (400, 300), diagonal 1000: 300 / 3 * 0.3.
        assertEquals(30, propagation.getStartDelay(root, fade, null, values));

        // With the epicenter at (100, 300), the distance to the child's center becomes 600 instead
        // of 300.
        fade.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(@NonNull Transition transition) {
                return new Rect(100, 300, 100, 300);
            }
        });
        // Start values only (a disappearing view): negative, 300 / 3 * 0.6.
        assertEquals(-60, propagation.getStartDelay(root, fade, values, null));
    }
}
