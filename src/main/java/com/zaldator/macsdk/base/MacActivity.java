package com.zaldator.macsdk.base;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldator.m18mobile.PermissionRequester;

/**
 * Activity base: sets the layout that the subclass binds, hands over to initBehavior and offers
 * fragment helpers. Fragments added here are tagged with their tag or else their class name.
 */
public abstract class MacActivity extends AppCompatActivity {

    private final FragmentDelegate fragmentDelegate = new FragmentDelegate();

    @LayoutRes
    public abstract int onBindLayoutID();

    public abstract void initBehavior(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onBindLayoutID());
        initBehavior(savedInstanceState);
    }

    public FragmentDelegate getMacFragmentDelegate() {
        return fragmentDelegate;
    }

    public void addFragment(@IdRes int containerId, Fragment fragment) {
        fragmentDelegate.add(containerId, getSupportFragmentManager(), fragment, null);
    }

    public void replaceFragment(@IdRes int containerId, Fragment fragment) {
        fragmentDelegate.replace(containerId, getSupportFragmentManager(), null, fragment);
    }

    public void openFragment(@IdRes int containerId, FragmentManager fragmentManager, Fragment from, Fragment to) {
        fragmentDelegate.open(containerId, fragmentManager, from, to);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onResult(requestCode, permissions, grantResults);
    }

    /** Adds, removes, replaces and opens fragments in a container. */
    public static class FragmentDelegate {

        public void add(@IdRes int containerId, FragmentManager fragmentManager, Fragment fragment, @Nullable String tag) {
            fragmentManager.beginTransaction().add(containerId, fragment, tagOf(fragment, tag)).commit();
        }

        /** Closes the fragment: pops it when it was opened over another one, else removes it. */
        public void remove(FragmentManager fragmentManager, Fragment fragment) {
            String tag = fragment.getTag();
            if (tag == null || !fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .remove(fragment).commit();
            }
        }

        /** Puts {@code to} in the container in place of its fragments and of {@code from}. */
        public void replace(@IdRes int containerId, FragmentManager fragmentManager, @Nullable Fragment from, Fragment to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (from != null) {
                transaction.remove(from);
            }
            transaction.replace(containerId, to, tagOf(to, null)).commit();
        }

        /** Shows {@code to} over the hidden {@code from}; back or closing {@code to} shows it again. */
        public void open(@IdRes int containerId, FragmentManager fragmentManager, Fragment from, Fragment to) {
            String tag = tagOf(to, null);
            fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .hide(from).add(containerId, to, tag).addToBackStack(tag).commit();
        }

        private static String tagOf(Fragment fragment, @Nullable String tag) {
            return tag != null ? tag : fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getName();
        }
    }
}
