package com.zaldator.m18mobile;

import android.view.animation.Animation;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldator.macsdk.base.MacActivity;

/**
 * The app's base fragment: its transition animations come from an animation factory, and it adds,
 * removes and replaces fragments in a container.
 */
public abstract class FragmentHost extends Fragment {

    public AnimationFactoryBase animationFactory = new SearchAnimationFactory();
    private final MacActivity.FragmentDelegate fragmentDelegate = new MacActivity.FragmentDelegate();

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return animationFactory.onCreateAnimation(this, transit, enter, nextAnim);
    }

    /** Adds a fragment to the container. */
    public void addFragment(@IdRes int containerId, FragmentManager fragmentManager, FragmentHost fragment, String tag) {
        fragmentDelegate.add(containerId, fragmentManager, fragment, tag);
    }

    /** Removes a fragment. */
    public void removeFragment(FragmentManager fragmentManager, FragmentHost fragment) {
        fragmentDelegate.remove(fragmentManager, fragment);
    }

    /** Replaces fragmentBase with fragment in the container. */
    public void replaceFragment(@IdRes int containerId, FragmentManager fragmentManager, FragmentHost fragmentBase, FragmentHost fragment) {
        fragmentDelegate.replace(containerId, fragmentManager, fragmentBase, fragment);
    }

    /** The parent fragment that hosts this one as a child, or null. */
    @Nullable
    public FragmentHost getParentHost() {
        Fragment parent = getParentFragment();
        return parent instanceof FragmentHost ? (FragmentHost) parent : null;
    }

    /** Detaches a child fragment from its host's child fragment manager. */
    public void detachFromHost(FragmentHost host, FragmentHost fragment) {
        host.getChildFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
    }
}
