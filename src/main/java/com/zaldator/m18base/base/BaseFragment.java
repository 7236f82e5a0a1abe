/*
 * Provides the base for fragments hosted by a BaseActivity. onCreate stores the context and
 * registers the fragment with the default EventBus, and onDestroy unregisters it. The keyboard is
 * hidden on resume and on stop. Dialog, loading, snackbar, permission and file calls are forwarded
 * to the host activity, so a fragment and its activity share one loading dialog. Fragment
 * transactions use the activity's support fragment manager, and onHiddenChanged is turned into the
 * onFragmentVisible and onFragmentInvisible hooks.
 */
package com.zaldator.m18base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zaldator.m18mobile.EventMessage;
import com.zaldator.m18mobile.FragmentHost;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends FragmentHost {

    /**
     * Null until onCreate runs, since it is filled from getContext() there.
     */
    public Context context;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Captured before super.onCreate so context is already set while the superclass runs.
        this.context = getContext();
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The keyboard is hidden before the superclass call, in both onResume and onStop.
        hideSoftInput();
        super.onResume();
    }

    @Override
    public void onStop() {
        hideSoftInput();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Each wrapper casts getActivity() to BaseActivity and throws ClassCastException when it returns
     * anything else.
     */
    public void showCommonDialog(String title, String message) {
        ((BaseActivity) getActivity()).showCommonDialog(title, message);
    }

    /**
     * All the loading overloads act on the host's loadingDismisser, so a dialog opened here can be
     * closed by the activity, and the other way round.
     */
    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void showLoadingDialog(String message) {
        ((BaseActivity) getActivity()).showLoadingDialog(message);
    }

    public void showLoadingDialog(Disposable disposable) {
        ((BaseActivity) getActivity()).showLoadingDialog(disposable);
    }

    public void showLoadingDialog(String message, Disposable disposable) {
        ((BaseActivity) getActivity()).showLoadingDialog(message, disposable);
    }

    public void hideLoadingDialog() {
        ((BaseActivity) getActivity()).hideLoadingDialog();
    }

    public void hideSoftInput() {
        ((BaseActivity) getActivity()).hideSoftInput();
    }

    /**
     * The fragment must be attached when this is called, because getActivity() returns null
     * otherwise. The same holds for addFragment and replaceFragment.
     */
    public void removeFragment() {
        removeFragment(getActivity().getSupportFragmentManager(), this);
    }

    public void addFragment(int containerId, FragmentHost fragment, String tag) {
        addFragment(containerId, getActivity().getSupportFragmentManager(), fragment, tag);
    }

    public void replaceFragment(int containerId, FragmentHost fragmentBase, FragmentHost fragment) {
        replaceFragment(containerId, getActivity().getSupportFragmentManager(), fragmentBase, fragment);
    }

    public void askPermission(BaseActivity.PermissionCallback callback, String... permissions) {
        ((BaseActivity) getActivity()).askPermission(callback, permissions);
    }

    public void showSnackBar(String message) {
        ((BaseActivity) getActivity()).showSnackBar(message);
    }

    public void showSnackBar(@StringRes int strId) {
        ((BaseActivity) getActivity()).showSnackBar(strId);
    }

    public void showHandleFileDialog(File file) {
        ((BaseActivity) getActivity()).showHandleFileDialog(file);
    }

    /**
     * Does nothing by default. onHiddenChanged calls it when the fragment is shown, so subclasses
     * can override it.
     */
    public void onFragmentVisible() {
    }

    public void onFragmentInvisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden calls onFragmentInvisible and shown calls onFragmentVisible, after the superclass
        // has handled the change.
        if (hidden) {
            onFragmentInvisible();
        } else {
            onFragmentVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullEvent(EventMessage event) {
    }

}
