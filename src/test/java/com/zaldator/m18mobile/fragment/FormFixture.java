/*
 * Base class for the form tests. One ErpServer runs for each test class. Before each test the API
 * base URL is pointed at it, Rx schedulers run on the test thread, and the app signs in as the
 * login screen would. open builds a SalesQuotationActivity, for one business entity or none, and
 * records its controller so that the After step can pause, stop and destroy every opened screen.
 * The other helpers find fragments, click views, and read or pick from the latest dialog, idling
 * the main looper so posted work has run before the test looks.
 */
package com.zaldator.m18mobile.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zaldator.m18mobile.ApiConfig;
import com.zaldator.m18mobile.BusinessEntityPicker;
import com.zaldator.m18mobile.LoginHelper;
import com.zaldator.m18mobile.activity.SalesQuotationActivity;
import com.zaldator.m18mobile.entity.BusinessEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpstub.ErpServer;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The sales quotation screen as the router opens it, against the ERP server stand-in, for the
 * form's tests. Requests run at once on the calling thread.
 */
public abstract class FormFixture {
    /**
     * Static because startServer starts it once per class and all of that class's tests share it.
     */
    protected static ErpServer server;
    SalesQuotationActivity activity;
    /**
     * Every controller built by open, each torn down after the test.
     */
    final List<ActivityController<SalesQuotationActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ErpServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // The URL and the schedulers are set before signIn, so the login goes to this server and
        // finishes before signIn returns.
        ApiConfig.getInstance().setBaseUrl(server.url());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        signIn();
    }

    /**
     * Signs in as the login screen does: the app keeps the session, the cipher key and the user's
     * business entities.
     */
    static void signIn() {
        try {
            // blockingFirst waits for the login's first result; any failure is rethrown as an
            // AssertionError so the test fails during setup.
            Observable.wrap(LoginHelper.login(RuntimeEnvironment.getApplication(), "admin", "admin123", null, false)).blockingFirst();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FileProvider keeps each authority's folders in a static cache, while Robolectric gives every
     * test new folders: the cache is emptied so that later tests find theirs.
     */
    @After
    public void resetSchedulersAndFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Each opened screen is taken through pause, stop and destroy so that none outlives the
        // test.
        for (ActivityController<SalesQuotationActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    SalesQuotationFragment open(long beId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesQuotationActivity.class);
        // An id of 0 or less opens the screen with no entity extra. Otherwise the screen gets a
        // BusinessEntity whose code is B plus the id, with a matching name: for 3, that is B3 and
        // Entity 3.
        if (beId > 0) {
            intent.putExtra("businessEntity", new BusinessEntity(beId, "B" + beId, "Entity " + beId));
        }
        opened.add(Robolectric.buildActivity(SalesQuotationActivity.class, intent).setup());
        // The newest controller's activity becomes the current one for form, picker and click.
        activity = opened.get(opened.size() - 1).get();
        ShadowLooper.idleMainLooper();
        return form();
    }

    SalesQuotationFragment form() {
        // Idles first so that fragment work posted during setup has been committed; returns null
        // if no quotation fragment is attached.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SalesQuotationFragment) return (SalesQuotationFragment) f;
        }
        return null;
    }

    <T extends Fragment> T picker() {
        // The cast is unchecked, so the caller's target type must be PickerFragment or one of its
        // supertypes.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessEntityPicker.PickerFragment) return (T) f;
        }
        return null;
    }

    void click(SalesQuotationFragment form, int id) {
        form.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the latest dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void chooseRow(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row index serves as both position and id, and the view is the list's child at that
        // index, so the row must already be laid out.
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowLooper.idleMainLooper();
    }
}
