/*
 * Drives LoginActivity through Robolectric against an ErpServer started for each test on a free
 * port, which is saved as the current server before the activity is built. Clicks fill in the code
 * and password fields and press a button, and helpers read back toasts, dialogs and the next
 * started activity. A successful sign-in starts SalesQuotationActivity. One test carries that
 * intent into the quotation screen, restarts the server on the same port, and follows the screen
 * back to the login.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18mobile.ServerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zaldator.m18mobile.BusinessEntityHelper;

import erpstub.ErpServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Compared by class name, which is how the intent's component holds it.
     */
    private static final String SALES_QUOTATION = "com.zaldator.m18mobile.activity.SalesQuotationActivity";
    private ErpServer erp;
    private LoginActivity activity;

    /**
     * Each call runs at once on the test thread, against the stand-in reached by its URL.
     */
    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        erp = ErpServer.start(0);
        useServer(erp.url());
    }

    @After
    public void tearDown() {
        // Stopping the server and resetting both plugin hooks keeps one test's server and
        // schedulers out of the next test.
        erp.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * The server is saved before the activity is built so the new LoginActivity starts with it;
     * each call replaces the current activity.
     */
    private void useServer(String url) {
        Server server = new Server();
        server.setServerType(2);
        server.setServerUrl(url);
        ServerManager.instance.saveServer(server);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields before pressing the button, so each click uses exactly the given code and
     * password.
     */
    private void click(int id, String code, String password) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(id).performClick();
    }

    /**
     * Types into the latest dialog's input, which may be the view itself or the first child of a
     * container. It then presses OK, lets the main looper run, and returns whichever dialog is
     * latest afterwards.
     */
    private static AlertDialog confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View input = shadowOf(dialog).getView();
        ((EditText) (input instanceof ViewGroup ? ((ViewGroup) input).getChildAt(0) : input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each start is seen only once, and
     * returns null when none is waiting.
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launcherShowsTheLoginScreen() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zaldator.m18mada");
        assertEquals(LoginActivity.class.getName(),
                activity.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        assertEquals("Sales Quotation", activity.getTitle().toString());
        assertEquals(activity.getString(R.string.m18core_message_login), ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_register_device).getVisibility());
    }

    @Test
    public void inputErrorsShowTheirMessages() {
        click(R.id.btn_login, "", "x");
        assertEquals(activity.getString(R.string.m18core_message_m18core_code_empty), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_login, "admin", "");
        assertEquals(activity.getString(R.string.m18core_message_password_empty), ShadowToast.getTextOfLatestToast());
        // A URL with a space in the host is refused before any request is made, and the retry
        // button then shows.
        useServer("http://bad host");
        click(R.id.btn_login, "admin", "admin123");
        assertEquals(activity.getString(R.string.m18core_message_server_url_illegal), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void loginOpensSalesQuotationOrAsksForMfaOrShowsTheServerError() {
        // With a wrong password nothing starts, and the server's message is shown as a toast.
        click(R.id.btn_login, "admin", "wrong");
        assertEquals(null, started());
        assertEquals("Incorrect user code or password", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_login, "admin", "admin123");
        assertEquals(SALES_QUOTATION, started());
        // A good login keeps the server's cipher key and the ids of both of the user's entities.
        assertEquals(erp.store.cipherKey, BusinessEntityHelper.getCipherKey());
        assertEquals(java.util.Arrays.asList(1L, 2L), BusinessEntityHelper.getBeIdList());
        // This user needs a second factor: nothing starts until a code is entered in the dialog.
        click(R.id.btn_login, "mfauser", "sales123");
        assertEquals(null, started());
        confirm("246810");
        assertEquals(SALES_QUOTATION, started());
    }

    /**
     * The quotation screen has only what the login kept in UserInfoCache: the user's entities and
     * the key that decrypts its template. A call the server answers with 401 (its session gone with
     * a restart) leads back to the login screen, where signing in opens the quotation screen again.
     */
    @Test
    public void quotationScreenHasWhatTheLoginKeptAndAnExpiredTokenLeadsBackToTheLogin() throws Exception {
        click(R.id.btn_login, "admin", "admin123");
        // The started intent is handed to the quotation activity, so the screen opens just as it
        // does after a login.
        SalesQuotationActivity quotation = Robolectric.buildActivity(SalesQuotationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView entities = quotation.findViewById(R.id.rv_business_entity);
        assertEquals(2, entities.getAdapter().getItemCount());
        // Picking the first entity loads its template, which is decrypted with the key the login
        // kept.
        entities.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Template: TP01", ((TextView) quotation.findViewById(R.id.tv_template)).getText().toString());

        // The restarted server has no sessions.
        int port = java.net.URI.create(erp.url()).getPort();
        // Restarting on the same port keeps the saved URL valid while dropping every session.
        erp.stop();
        erp = ErpServer.start(port);
        // The next template request gets a 401, so the screen finishes and starts the login
        // screen.
        quotation.findViewById(R.id.btn_template).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(quotation.isFinishing());
        Intent login = shadowOf(quotation).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent builds a new LoginActivity, and signing in again reaches the quotation
        // screen.
        activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        click(R.id.btn_login, "admin", "admin123");
        assertEquals(SALES_QUOTATION, started());
    }

    @Test
    public void registerDeviceAndResetPasswordShowCompletion() {
        String completed = activity.getString(R.string.m18core_message_send_mail_completed);
        activity.findViewById(R.id.btn_register_device).performClick();
        // Register device asks for an address in a dialog, then shows the completion message.
        assertEquals(completed, shadowOf(confirm("sales@example.com")).getMessage().toString());
        click(R.id.btn_reset_password, "nobody", "");
        // Reset password for an unknown code shows the server's message, and for a known code the
        // completion message.
        assertEquals("No user nobody", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(R.id.btn_reset_password, "admin", "");
        assertEquals(completed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
