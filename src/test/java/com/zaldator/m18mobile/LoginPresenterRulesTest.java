package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18core.R;
import com.zaldator.m18core.bean.App;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18core.model.MobileModuleSetting;
import com.zaldator.m18mobile.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import erpstub.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterRulesTest {
    private static Server server(int type, String key) {
        return JSON.parseObject("{serverType:" + type + ",saaSCode:'" + key + "',serverUrl:'" + key + "',m18Id:'" + key + "'}", Server.class);
    }

    private static LoginPresenterImpl presenter() {
        // The activity is created but not set up, and it serves as both arguments of the
        // presenter.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).get();
        return new LoginPresenterImpl(activity, activity);
    }

    @Test
    public void checkServerValidTakesTheKeyOfEachType() {
        LoginPresenterImpl presenter = presenter();
        // Null and the unknown type 4 are both rejected.
        assertFalse(presenter.checkServerValid(null) || presenter.checkServerValid(server(4, "x")));
        // Index type - 1 gives the toast expected when type 1 lacks its SaaS code, type 2 its
        // server URL and type 3 its M18 id.
        int[] messages = {R.string.m18core_message_saas_code_empty, R.string.m18core_message_server_url_empty, R.string.m18core_message_m18_id_empty};
        for (int type = 1; type <= 3; type++) {
            assertTrue(presenter.checkServerValid(server(type, "erp.example.com")));
            assertFalse(presenter.checkServerValid(server(type, "")));
            // Each rejection shows a toast, and the latest toast must be the message for that
            // type.
            assertEquals(RuntimeEnvironment.getApplication().getString(messages[type - 1]), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A resolved URL is applied only while the current server has the same type and key.
     */
    @Test
    public void applyServerConfigMatchesTheCurrentServer() throws Exception {
        ErpServer erp = ErpServer.start(0);
        AppPreferences.get(RuntimeEnvironment.getApplication()).setDirectoryUrl(erp.url());
        LoginPresenterImpl presenter = presenter();
        ServerManager.instance.saveServer(server(1, "DEMO"));
        ApiConfig.getInstance().setBaseUrl("http://before/");
        // The current server is type 1, so checking a type 2 server succeeds but leaves the base
        // URL unchanged.
        assertTrue(presenter.checkServerAvailability(server(2, erp.url())).blockingFirst());
        assertEquals("http://before/", ApiConfig.getInstance().getBaseUrl());
        Server bySaas = server(1, "DEMO");
        // This server has the same type and key as the saved one, so the resolved URL is set on
        // the server object and in the stored server.
        assertTrue(presenter.checkServerAvailability(bySaas).blockingFirst());
        assertEquals(erp.url(), bySaas.getUrl());
        assertEquals(erp.url(), ServerStore.loadServer(RuntimeEnvironment.getApplication()).getUrl());

        ServerManager.instance.saveServer(server(3, "M18DEMO"));
        // A cached URL for a key other than the current type 3 server's key must not become the
        // base URL, which stays at erp.url().
        ServerUrlCache.put("ELSE", "http://else/");
        presenter.checkServerAvailability(server(3, "ELSE")).blockingFirst();
        assertEquals(erp.url(), ApiConfig.getInstance().getBaseUrl());
        Server byId = server(3, "M18DEMO");
        presenter.checkServerAvailability(byId).blockingFirst();
        // Resolving the current server's key stores the resolved URL in the cache under that key.
        assertEquals(erp.url(), ServerUrlCache.get("M18DEMO"));
        // Once the cache holds a URL for the key, that URL is applied to the server instead of
        // erp.url().
        ServerUrlCache.put("M18DEMO", "http://cached/");
        presenter.checkServerAvailability(byId).blockingFirst();
        assertEquals("http://cached/", byId.getUrl());
        erp.stop();
    }

    @Test
    public void mergeAppInfoFillsModulesOpenedInAnotherApp() throws Exception {
        // Two apps share code SCAN, and only the first has a description and package; the
        // assertions below show the first one is used.
        List<App> apps = JSON.parseArray("[{appCode:'SCAN',appDesc:'Scanner',androidPackage:'p'},{appCode:'SCAN',appDesc:'B'}]", App.class);
        // Module 0 opens in another app and has code SCAN. Module 1 has the code but not the flag,
        // and module 2 has the flag but no code. Only module 0 gets filled.
        List<MobileModuleSetting> modules = JSON.parseArray("[{openInOther:true,appCode:'SCAN'},{appCode:'SCAN'},{openInOther:true}]", MobileModuleSetting.class);
        // A null app list leaves the modules unfilled.
        MobileApiService.mergeAppInfo(null, modules);
        assertEquals(null, modules.get(0).getAppDesc());
        // The returned list equals the one passed in, and the checks below read the passed list,
        // so the merge changes the modules in place.
        assertEquals(modules, MobileApiService.mergeAppInfo(apps, modules));
        assertEquals("Scanner p", modules.get(0).getAppDesc() + " " + modules.get(0).getAppPackage());
        assertEquals(null, modules.get(1).getAppDesc());
        assertEquals(null, modules.get(2).getAppDesc());
    }
}
