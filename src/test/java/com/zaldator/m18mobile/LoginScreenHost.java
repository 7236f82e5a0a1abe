package com.zaldator.m18mobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldator.m18core.bean.Server;
import com.zaldator.m18mobile.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import erpstub.ErpServer;

/**
 * The app's start on this machine, run on request only (README): starts the ERP server stand-in
 * (port -Derpstub.port, else a free one), points the app's server setting at it, starts the
 * launcher activity under Robolectric and prints what the login screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenHost {
    @Test
    public void start() throws Exception {
        ErpServer erp = ErpServer.start(Integer.getInteger("erpstub.port", 0));
        Server server = new Server();
        server.setServerType(2);
        server.setServerUrl(erp.url());
        ServerStore.saveServer(RuntimeEnvironment.getApplication(), server);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Fifty rounds of a 20 ms sleep and a main looper idle give background work about one
        // second to post its results to the main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("ERP server stand-in at " + erp.url() + "\nScreen: " + activity.getTitle());
        print(activity.findViewById(android.R.id.content), "  ");
        erp.stop();
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() == View.VISIBLE) {
            // Each line shows the class name, the resource entry name when the view has an id, the
            // text for a TextView, the hint in brackets for an EditText and "(image)" for an
            // ImageView with a drawable. An EditText is also a TextView, so it shows both its text
            // and its hint.
            System.out.println(indent + view.getClass().getSimpleName() + " "
                    + (view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId())) + " "
                    + (view instanceof TextView ? ((TextView) view).getText() : "")
                    + (view instanceof EditText ? "[" + ((EditText) view).getHint() + "]" : "")
                    + (view instanceof ImageView && ((ImageView) view).getDrawable() != null ? "(image)" : ""));
            // The ViewGroup check in the condition gives leaf views no iterations, and each level
            // adds two spaces of indent.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
