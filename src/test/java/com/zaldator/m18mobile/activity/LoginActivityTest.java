package com.zaldator.m18mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18mobile.ServerManager;
import com.zaldator.m18mobile.ServerStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static ErpServer erp;

    @BeforeClass
    public static void startServer() throws Exception {
        erp = ErpServer.start(0);
    }

    /**
     * Runs each call at once on the test thread; the server is the stand-in, reached by its URL.
     */
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        useServer(erp.url());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    static void useServer(String url) {
        Server server = new Server();
        server.setServerType(2);
        server.setServerUrl(url);
        ServerStore.saveServer(RuntimeEnvironment.getApplication(), server);
        ServerManager.instance.saveServer(server);
    }

    private static LoginActivity submit(String code, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static String startedClass(LoginActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zaldator.m18mada");
        assertEquals(LoginActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("M18 Mobile", activity.getTitle().toString());
        assertEquals(activity.getString(R.string.m18core_message_login), ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_register_device).getVisibility());
        assertTrue(activity.findViewById(R.id.iv_logo) != null);
    }

    @Test
    public void inputErrorsShowTheirMessages() {
        submit("", "x");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.m18core_message_m18core_code_empty), ShadowToast.getTextOfLatestToast());
        submit("admin", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.m18core_message_password_empty), ShadowToast.getTextOfLatestToast());
        useServer("http://bad host");
        LoginActivity activity = submit("admin", "admin123");
        assertEquals(activity.getString(R.string.m18core_message_server_url_illegal), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void loginOpensSalesQuotationOrShowsTheServerError() {
        assertEquals(null, startedClass(submit("admin", "wrong")));
        assertEquals("Incorrect user code or password", ShadowToast.getTextOfLatestToast());
        assertEquals("com.zaldator.m18mobile.activity.SalesQuotationActivity", startedClass(submit("admin", "admin123")));
    }

    @Test
    public void mfaAccountIsAskedForItsCode() {
        LoginActivity activity = submit("mfauser", "sales123");
        assertEquals(null, startedClass(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.m18core_title_mfa), shadowOf(dialog).getTitle().toString());
        ((EditText) shadowOf(dialog).getView()).setText("246810");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("com.zaldator.m18mobile.activity.SalesQuotationActivity", startedClass(activity));
    }

    @Test
    public void registerDeviceAndResetPasswordShowCompletion() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String completed = activity.getString(R.string.m18core_message_send_mail_completed);
        activity.findViewById(R.id.btn_register_device).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText("sales@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(completed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) activity.findViewById(R.id.et_code)).setText("nobody");
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("No user nobody", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) activity.findViewById(R.id.et_code)).setText("admin");
        activity.findViewById(R.id.btn_reset_password).performClick();
        assertEquals(completed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
