package com.zaldator.m18base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zaldator.m18mobile.EventMessage;
import com.zaldator.m18mobile.EventBusHelper;
import com.zaldator.m18mobile.EventThreadMode;
import com.zaldator.m18mobile.FragmentHost;
import com.zaldator.m18mobile.RequestDisposable;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment base that forwards dialogs, snackbars, permissions and keyboard calls to its
 * BaseActivity and registers itself with the event bus.
 */
public abstract class BaseFragment extends FragmentHost {

    public Context context;

    @Override
    public void o1(Activity activity) {
        super.o1(activity);
    }

    @Override
    public void s1(@Nullable Bundle savedInstanceState) {
        // Captured before super.s1 so context is already set while the superclass runs.
        this.context = getContext();
        super.s1(savedInstanceState);
        // Registered here and unregistered in x1; the two calls must stay paired.
        EventBusHelper.c().o(this);
    }

    @Override
    public void x1() {
        EventBusHelper.c().q(this);
        super.x1();
    }

    @Override
    public void N1() {
        // The keyboard is hidden before the superclass call, in both N1 and Q1.
        hideSoftInput2();
        super.N1();
    }

    @Override
    public void Q1() {
        hideSoftInput2();
        super.Q1();
    }

    @Override
    public void O1(@NonNull Bundle outState) {
        super.O1(outState);
    }

    /**
     * Each wrapper casts U() to BaseActivity and throws ClassCastException when U() returns
     * anything else.
     */
    public void showCommonDialog2(String title, String message) {
        ((BaseActivity) U()).showCommonDialog(title, message);
    }

    public void showLoadingDialog4() {
        ((BaseActivity) U()).showLoadingDialog();
    }

    public void showLoadingDialog5(String message) {
        ((BaseActivity) U()).showLoadingDialog(message);
    }

    public void showLoadingDialog2(RequestDisposable disposable) {
        ((BaseActivity) U()).showLoadingDialog(disposable);
    }

    public void showLoadingDialog3(String message, RequestDisposable disposable) {
        ((BaseActivity) U()).showLoadingDialog(message, disposable);
    }

    public void hideLoadingDialog2() {
        ((BaseActivity) U()).hideLoadingDialog();
    }

    public void hideSoftInput2() {
        ((BaseActivity) U()).hideSoftInput();
    }

    public void removeFragment() {
        L2(U().getSupportFragmentManager(), this);
    }

    public void addFragment(int fl_container, FragmentHost fragment, String tag) {
        K2(fl_container, U().getSupportFragmentManager(), fragment, tag);
    }

    public void replaceFragment(int fl_container, FragmentHost fragmentBase, FragmentHost fragment) {
        P2(fl_container, U().getSupportFragmentManager(), fragmentBase, fragment);
    }

    public void askPermission2(BaseActivity.PermissionCallback callback, String... permissions) {
        ((BaseActivity) U()).askPermission(callback, permissions);
    }

    public void showSnackBar3(String message) {
        ((BaseActivity) U()).showSnackBar(message);
    }

    public void showSnackBar2(@StringRes int strId) {
        ((BaseActivity) U()).showSnackBar(strId);
    }

    public void showHandleFileDialog2(File file) {
        ((BaseActivity) U()).showHandleFileDialog(file);
    }

    public void onFragmentVisible() {
    }

    public void onFragmentInvisible() {
    }

    @Override
    public void C1(boolean hideOrShow) {
        super.C1(hideOrShow);
        // false calls onFragmentInvisible and true calls onFragmentVisible, after the superclass
        // has handled the change.
        if (!hideOrShow) {
            onFragmentInvisible();
        } else {
            onFragmentVisible();
        }
    }

    @Subscribe(threadMode = EventThreadMode.MAIN)
    public void onNullEvent(EventMessage event) {
    }

}
