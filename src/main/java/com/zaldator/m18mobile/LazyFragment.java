package com.zaldator.m18mobile;

/**
 * Tells when the fragment becomes visible to the user and when it stops being: resumed and not
 * hidden, then paused or hidden.
 */
public abstract class LazyFragment extends FragmentHost {

    private boolean fragmentVisible;

    @Override
    public void onResume() {
        super.onResume();
        setFragmentVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        setFragmentVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setFragmentVisible(!hidden && isResumed());
    }

    private void setFragmentVisible(boolean visible) {
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        if (visible) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    public void onFragmentVisible() {
    }

    public void onFragmentInvisible() {
    }
}
