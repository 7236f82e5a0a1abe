package com.zaldator.m18mobile;

import android.view.animation.Animation;

/**
 * Gives a fragment its transition animation. The base gives none, so the fragment manager uses
 * the transaction's own animation.
 */
public class AnimationFactoryBase {

    public Animation onCreateAnimation(FragmentHost fragment, int transit, boolean enter, int nextAnim) {
        return null;
    }
}
