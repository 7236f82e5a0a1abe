/*
 * Exercises M18Activity through Screen, a minimal subclass that binds an empty Config and adds one
 * Page in initView, built and resumed by Robolectric. The tests cover the fragment container, the
 * single loading dialog and its cancel path, hiding the keyboard on a tap outside the focused
 * field, the permission round trip, and closeFragment both popping an opened fragment and removing
 * the first one. idle() drains the main looper so that posted work and committed transactions have
 * run before the assertions.
 */
package com.zaldator.m18base.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18mobile.ConfigModel;
import com.zaldator.m18mobile.ModuleFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * An empty config type; the test only checks that getConfig returns one cached instance for
     * it.
     */
    public static class Config extends ConfigModel {
    }

    /**
     * Returns a plain FrameLayout so the fragment has a view whose parent can be checked.
     */
    public static class Page extends ModuleFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    public static class Screen extends M18Activity {
        final Page page = new Page();

        @Override
        public void bindConfig() {
            bindConfig(Config.class);
        }

        @Override
        public void initData(Bundle args) {
        }

        @Override
        public void initView() {
            // Called without a container id, so the page is expected to land in fl_m18_container.
            addFragment(page);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Screen that
     * has already been created, started, resumed and made visible.
     */
    private final Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void m18ActivityShowsItsContainerAndOpensTheFragmentInIt() {
        View container = screen.findViewById(R.id.fl_m18_container);
        assertTrue(container.isShown());
        // A fragment added to a container takes the container's id as its own id.
        assertEquals(R.id.fl_m18_container, screen.page.getId());
        assertSame(container, screen.page.getView().getParent());
        // The page also keeps the container id in its own containerId field, which the base
        // classes use later.
        assertEquals(R.id.fl_m18_container, screen.page.containerId);
        // Two lookups of the same config class return one cached instance.
        assertSame(screen.getConfig(Config.class), screen.getConfig(Config.class));
    }

    @Test
    public void oneLoadingDialogAtATimeAndCancellingDisposesTheRequest() {
        // The second call replaces the first dialog instead of stacking on it, so the shown list
        // holds both dialogs in order.
        screen.showLoadingDialog();
        screen.showLoadingDialog("Saving");
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only the newest dialog is still open after the second call.
        assertFalse(shown.get(0).isShowing());
        assertTrue(shown.get(1).isShowing());
        screen.hideLoadingDialog();
        assertFalse(shown.get(1).isShowing());

        // An empty Disposable starts undisposed, so disposal can only come from cancelling the
        // dialog shown for it.
        Disposable request = Disposables.empty();
        screen.showLoadingDialog(request);
        ShadowDialog.getLatestDialog().cancel();
        // Dialog.cancel hands its listener a posted message, so the looper has to run before
        // disposal can be seen.
        idle();
        assertTrue(request.isDisposed());
    }

    @Test
    public void aTapOutsideTheFocusedEditTextHidesTheKeyboard() {
        EditText editText = new EditText(screen);
        ((ViewGroup) screen.findViewById(R.id.fl_m18_container)).addView(editText, new FrameLayout.LayoutParams(200, 80));
        // Runs layout for the added view so that getLocationInWindow below returns its real
        // position.
        idle();
        editText.requestFocus();
        shadowOf(screen).setCurrentFocus(editText); // Robolectric keeps the activity's focus apart
        screen.showSoftInput();
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        int[] xy = new int[2];
        editText.getLocationInWindow(xy);
        // 10 px inside the top left of the 200 by 80 field counts as a tap on the focused view, so
        // the keyboard stays.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + 10, xy[1] + 10, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // 300 px below the field's top is well past its 80 px height, so this tap falls outside
        // and hides the keyboard.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + 10, xy[1] + 300, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void aPermissionRequestGoesOutAndItsResultComesBack() {
        List<String> results = new ArrayList<>();
        BaseActivity.PermissionCallback callback = new BaseActivity.PermissionCallback() {
            public void onGranted(List<String> granted) {
                results.add("granted " + granted);
            }

            public void onDenied(List<String> denied) {
                results.add("denied " + denied);
            }
        };
        // The camera permission is not granted yet, so a real system request goes out and is
        // recorded by the shadow.
        screen.askPermission(callback, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Feeding a denied result back with the request's own code routes it to this callback's
        // onDenied.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[denied [android.permission.CAMERA]]", results.toString());

        // Once granted, askPermission answers at once through onGranted without a new request, so
        // the last recorded request is still the first one.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.askPermission(callback, Manifest.permission.CAMERA);
        assertEquals("granted [android.permission.CAMERA]", results.get(1));
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void closeFragmentRemovesTheFragmentOrGoesBackToTheOneItWasOpenedOver() {
        Page over = new Page();
        // openFragment hides the page and adds over with a back stack entry named after its tag,
        // the Page class name.
        screen.openFragment(screen.page, over);
        idle();
        assertTrue(screen.page.isHidden());
        // The name matches over's back stack entry, so closing pops it and the hidden page is
        // shown again.
        screen.closeFragment(Page.class.getName());
        idle();
        assertFalse(over.isAdded());
        assertFalse(screen.page.isHidden());
        // The page remains registered on EventBus because it was only hidden, never removed.
        assertTrue(EventBus.getDefault().isRegistered(screen.page));

        // No back stack entry is left, so the same name now removes the page itself, which also
        // unregisters it from EventBus.
        screen.closeFragment(Page.class.getName());
        idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(Page.class.getName()));
        assertFalse(EventBus.getDefault().isRegistered(screen.page));
    }
}
