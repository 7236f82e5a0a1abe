/*
 * Serves as the base for the app's screens. attachBaseContext applies the DeviceInfo locale, and
 * onCreate registers the activity in ComponentRegistry, which onDestroy undoes. Between onStart
 * and onStop a receiver listens for the token-expired broadcast. The class also offers helpers for
 * toasts, snackbars, dialogs, the keyboard, permissions and files, which BaseFragment reaches by
 * casting its host to this class. Every loading dialog goes through the single loadingDismisser
 * field: each show call first dismisses the previous dialog, and hideLoadingDialog dismisses the
 * current one. Subclasses supply the layout id and initBehavior.
 */
package com.zaldator.m18base.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.zaldator.m18base.R;
import com.zaldator.m18mobile.ComponentRegistry;
import com.zaldator.m18mobile.DeviceInfo;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.DialogUtils;
import com.zaldator.m18mobile.FileHandler;
import com.zaldator.m18mobile.FragmentHost;
import com.zaldator.m18mobile.KeyboardUtils;
import com.zaldator.m18mobile.PermissionRequester;
import com.zaldator.m18mobile.SnackBarUtils;
import com.zaldator.m18mobile.ToastUtils;
import com.zaldator.macsdk.base.MacActivity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.List;

public abstract class BaseActivity extends MacActivity {

    /**
     * Set by every showLoadingDialog overload to a function that dismisses the dialog it just
     * showed. hideLoadingDialog invokes it, and so does the next show call before it opens a new
     * dialog.
     */
    public Function0<Unit> loadingDismisser;

    /**
     * Registered while the screen is shown: a call whose token has expired (ApiErrorHandler's
     * broadcast) takes the user back to the login screen, the launcher activity.
     */
    private final BroadcastReceiver tokenExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts the launcher intent of this app's own package and then finishes the current
            // screen, so the user lands on the login entry point.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    };

    /**
     * askPermission routes the permissions the user granted to onGranted and the ones refused to
     * onDenied.
     */
    public interface PermissionCallback {
        void onGranted(List<String> grantedPermissions);
        void onDenied(List<String> deniedPermissions);
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The resources are read after super.attachBaseContext, so the locale change is written
        // into the configuration of the attached base context.
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // The locale comes from DeviceInfo.getLocale() and is applied to every activity that extends
        // this class.
        config.locale = DeviceInfo.getLocale();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The class name is the first argument; the instance is passed to unregister in onDestroy.
        ComponentRegistry.getInstance().register(this.getClass().getName(), this);
        // Installs a thread policy that permits every operation, so StrictMode reports no disk or
        // network access on this thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().
                permitAll().build());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop. Those callbacks alternate, so each
        // register is matched by exactly one unregister.
        registerReceiver(tokenExpiredReceiver, new IntentFilter("m18.inner.action.tokenExpired"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ComponentRegistry.getInstance().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(tokenExpiredReceiver);
        // The keyboard is hidden whenever the screen leaves the foreground.
        hideSoftInput();
    }

    /**
     * show the toast information.
     *
     * @param strId String resource id.
     */
    public void showToast(@StringRes int strId) {
        ToastUtils.show(this, strId);
    }

    /**
     * show the toast information.
     *
     * @param showStr message.
     */
    public void showToast(String showStr) {
        ToastUtils.show(this, showStr);
    }

    /**
     * show the hint information at the bottom of the screen.
     *
     * @param strId String resource id.
     */
    public void showSnackBar(@StringRes int strId) {
        SnackBarUtils.show(this, strId);
    }

    /**
     * show the hint information at the bottom of the screen.
     *
     * @param message message.
     */
    public void showSnackBar(String message) {
        SnackBarUtils.show(this, message);
    }

    /**
     * Shows a dialog with a title, a message and a single confirm button. The button has a null
     * listener, so it only closes the dialog.
     */
    public void showCommonDialog(String title, String message) {
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setTitle(title);
        dialogBuilder.setContent(message);
        dialogBuilder.setPositiveButton(R.string.m18base_btn_confirm, null);
        dialogBuilder.show(this);
    }

    /**
     * Dismisses any loading dialog still open, then shows one with the default loading text. If
     * this is called twice in a row, only the second dialog stays on screen, and the field then
     * holds its dismisser.
     */
    public void showLoadingDialog() {
        if (loadingDismisser != null) {
            loadingDismisser.invoke();
        }
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setContent(R.string.m18base_loading);
        loadingDismisser = DialogUtils.dismisser(dialogBuilder.show(this));
    }

    public void showLoadingDialog(String message) {
        if (loadingDismisser != null) {
            loadingDismisser.invoke();
        }
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setContent(message);
        loadingDismisser = DialogUtils.dismisser(dialogBuilder.show(this));
    }

    /**
     * Cancelling the dialog disposes the given Disposable, which stops the work the dialog was
     * waiting on.
     */
    public void showLoadingDialog(Disposable disposable) {
        if (loadingDismisser != null) {
            loadingDismisser.invoke();
        }
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setContent(R.string.m18base_loading);
        dialogBuilder.setOnCancelListener(dialogAction -> disposable.dispose());
        loadingDismisser = DialogUtils.dismisser(dialogBuilder.show(this));
    }

    public void showLoadingDialog(String message, Disposable disposable) {
        if (loadingDismisser != null) {
            loadingDismisser.invoke();
        }
        DialogBuilder dialogBuilder = new DialogBuilder();
        dialogBuilder.setContent(message);
        dialogBuilder.setOnCancelListener(dialogAction -> disposable.dispose());
        loadingDismisser = DialogUtils.dismisser(dialogBuilder.show(this));
    }

    /**
     * Does nothing if no loading dialog has been shown yet, because the field is still null.
     */
    public void hideLoadingDialog() {
        if (loadingDismisser != null) {
            loadingDismisser.invoke();
        }
    }

    /**
     * hide the soft keyboard
     */
    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * show the soft keyboard
     */
    public void showSoftInput() {
        KeyboardUtils.showSoftInput(this);
    }



    /**
     * Tests the touch point against the view's rectangle in window coordinates. For example, an
     * EditText at (100, 200) that is 300 by 50 spans x from 100 to 400 and y from 200 to 250, so a
     * touch at (50, 220) returns true. The bounds are exclusive, so a point on an edge counts as
     * outside. A null or non-EditText view returns false.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] v_xy = {0, 0};
            v.getLocationInWindow(v_xy);
            int left = v_xy[0];
            int top = v_xy[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void closeFragment(String tag) {
        // When no fragment has this tag, or the fragment found is not a FragmentHost, the method
        // does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof FragmentHost) {
            getMacFragmentDelegate().remove(getSupportFragmentManager(),
                    (FragmentHost) fragment);
        }
    }

    /**
     * The callback may be null, in which case the results are dropped.
     */
    public void askPermission(PermissionCallback callback, String... permissions) {
        PermissionRequester.with(this).request()
                .permissions(permissions)
                .onGranted(granted -> {
                    if (callback != null) {
                        callback.onGranted(granted);
                    }
                })
                .onDenied(denied -> {
                    if (callback != null) {
                        callback.onDenied(denied);
                    }
                })
                .start();
    }

    public void askStoragePermission(PermissionCallback callback) {
        askPermission(callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void showHandleFileDialog(File file) {
        FileHandler.openFile(this, file);
    }


    /**
     * The layout resource that a subclass shows; M18Activity supplies a fixed one.
     */
    @Override
    @LayoutRes
    public abstract int onBindLayoutID();

    @Override
    public abstract void initBehavior(Bundle savedInstanceState);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN, so a gesture hides the keyboard once. The event is passed to
        // super in every case, so the touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
