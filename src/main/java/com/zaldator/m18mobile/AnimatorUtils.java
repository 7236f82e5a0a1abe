/*
 * Makes an AnimatorSet last as long as its longest child by adding a placeholder animator whose
 * duration matches the latest end time among the children.
 */
package com.zaldator.m18mobile;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;

/**
 * Utility class to provide common functionality for animators.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorUtils {

    public static void playTogetherWithDelay(
            @NonNull AnimatorSet animatorSet,
            @NonNull List<Animator> animatorSetList) {
        final int size = animatorSetList.size();
        long totalTime = 0;
        for (int i = 0; i < size; i++) {
            Animator childAnim = animatorSetList.get(i);
            // End time is start delay plus duration. For example, children at 100+200 and 0+250
            // give 300.
            totalTime = Math.max(totalTime, childAnim.getStartDelay() + childAnim.getDuration());
        }

        // Placeholder animator that spans the longest child's start delay plus duration.
        Animator dummyAnimator = ValueAnimator.ofInt(0, 0);
        dummyAnimator.setDuration(totalTime);

        // Inserted at index 0 into the caller's list, which must therefore be mutable and gains
        // one extra element.
        animatorSetList.add(0, dummyAnimator);

        animatorSet.playTogether(animatorSetList);
    }
}
