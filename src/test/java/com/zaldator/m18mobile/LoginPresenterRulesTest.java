package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import erpstub.ErpServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterRulesTest {
    private static Server server(int type, String key) {
        Server server = new Server();
        server.setServerType(type);
        server.setSaaSCode(type == 1 ? key : null);
        server.setServerUrl(type == 2 ? key : null);
        server.setM18Id(type == 3 ? key : null);
        return server;
    }

    private static LoginPresenterImpl presenter() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).get();
        return new LoginPresenterImpl(activity, activity);
    }

    private static String message(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void checkServerValidTakesTheKeyOfEachType() {
        LoginPresenterImpl presenter = presenter();
        assertFalse(presenter.checkServerValid(null));
        assertFalse(presenter.checkServerValid(server(4, "x")));
        assertFalse(presenter.checkServerValid(server(1, "")));
        assertEquals(message(com.zaldator.m18core.R.string.m18core_message_saas_code_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(presenter.checkServerValid(server(2, "")));
        assertEquals(message(com.zaldator.m18core.R.string.m18core_message_server_url_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(presenter.checkServerValid(server(3, null)));
        assertEquals(message(com.zaldator.m18core.R.string.m18core_message_m18_id_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(presenter.checkServerValid(server(1, "DEMO")));
        assertTrue(presenter.checkServerValid(server(2, "erp.example.com")));
        assertTrue(presenter.checkServerValid(server(3, "M18DEMO")));
    }

    /**
     * The resolved URL is applied only while the current server has the same type and key.
     */
    @Test
    public void applyServerConfigMatchesTheCurrentServer() throws Exception {
        ErpServer erp = ErpServer.start(0);
        AppPreferences.get(RuntimeEnvironment.getApplication()).setDirectoryUrl(erp.url());
        LoginPresenterImpl presenter = presenter();
        ServerManager.instance.saveServer(server(1, "DEMO"));
        ApiConfig.getInstance().setBaseUrl("http://before/");
        assertTrue(presenter.checkServerAvailability(server(2, erp.url())).blockingFirst());
        assertEquals("http://before/", ApiConfig.getInstance().getBaseUrl());
        Server same = server(1, "DEMO");
        assertTrue(presenter.checkServerAvailability(same).blockingFirst());
        assertEquals(erp.url(), same.getUrl());
        assertEquals(erp.url(), ServerStore.loadServer(RuntimeEnvironment.getApplication()).getUrl());

        ServerManager.instance.saveServer(server(3, "M18DEMO"));
        ServerUrlCache.put("ELSE", "http://else/");
        assertTrue(presenter.checkServerAvailability(server(3, "ELSE")).blockingFirst());
        assertEquals(erp.url(), ApiConfig.getInstance().getBaseUrl());
        Server byId = server(3, "M18DEMO");
        assertTrue(presenter.checkServerAvailability(byId).blockingFirst());
        assertEquals(erp.url(), ServerUrlCache.get("M18DEMO"));
        ServerUrlCache.put("M18DEMO", "http://cached/");
        assertTrue(presenter.checkServerAvailability(byId).blockingFirst());
        assertEquals("http://cached/", byId.getUrl());
        erp.stop();
    }

    @Test
    public void mergeAppInfoFillsModulesOpenedInAnotherApp() throws Exception {
        App first = new App();
        first.setAppCode("SCAN");
        first.setAppDesc("Scanner");
        first.setAndroidPackage("com.example.scan");
        App second = new App();
        second.setAppCode("SCAN");
        second.setAppDesc("Second");
        MobileModuleSetting other = new MobileModuleSetting();
        other.setOpenInOther(true);
        other.setAppCode("SCAN");
        MobileModuleSetting own = new MobileModuleSetting();
        own.setAppCode("SCAN");
        MobileModuleSetting noCode = new MobileModuleSetting();
        noCode.setOpenInOther(true);
        List<MobileModuleSetting> modules = Arrays.asList(other, own, noCode);
        assertEquals(modules, MobileApiService.mergeAppInfo(Arrays.asList(first, second), modules));
        assertEquals("Scanner", other.getAppDesc());
        assertEquals("com.example.scan", other.getAppPackage());
        assertEquals(null, own.getAppDesc());
        assertEquals(null, noCode.getAppDesc());
        MobileModuleSetting untouched = new MobileModuleSetting();
        untouched.setOpenInOther(true);
        untouched.setAppCode("SCAN");
        MobileApiService.mergeAppInfo(null, Collections.singletonList(untouched));
        assertEquals(null, untouched.getAppPackage());
    }
}
