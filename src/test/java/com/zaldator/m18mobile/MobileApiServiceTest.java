package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.zaldator.m18base.network.model.RxApiException;
import com.zaldator.m18core.model.MobileModuleSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import erpstub.ErpServer;
import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class MobileApiServiceTest {
    private ErpServer erp;

    /**
     * A new server each time: no session of another test is known to it.
     */
    @Before
    public void startServer() throws Exception {
        erp = ErpServer.start(0);
        // The shared ApiConfig base URL is reset for each test, so calls go to that test's own
        // server.
        ApiConfig.getInstance().setBaseUrl(erp.url());
    }

    @After
    public void stopServer() {
        erp.stop();
    }

    /**
     * Blocks for the first item, and reaching fail means the call succeeded. Only RxApiException
     * is caught, so other exceptions and the AssertionError from fail still fail the test.
     */
    private static void fails(Observable<?> call, int code) {
        try {
            call.blockingFirst();
            fail();
        } catch (RxApiException e) {
            assertEquals(code, e.getCode());
        }
    }

    private static Observable<Boolean> login(String password) throws Exception {
        // Observable.wrap adapts the source that LoginHelper returns, so that blockingFirst can be
        // called on it.
        return Observable.wrap(LoginHelper.login(RuntimeEnvironment.getApplication(), "admin", password, null, true));
    }

    @Test
    public void callsBeforeSignIn() {
        assertTrue(MobileApiService.checkConnection().blockingFirst());
        // M18DEMO is accepted, and OTHER is rejected with 400.
        assertTrue(MobileApiService.checkCawId("M18DEMO").blockingFirst());
        fails(MobileApiService.checkCawId("OTHER"), 400);
        assertTrue(MobileApiService.isDeviceRegEnabled().blockingFirst());
        // The versions map is read by app key and the two values are joined, so both are compared
        // in one assertion.
        assertEquals("2.1 1.0", MobileApiService.getAppVersions().map(v -> v.get("m18mobile") + " " + v.get("m18scan")).blockingFirst());
        assertTrue(MobileApiService.applyResetPassword("admin", "10.0.0.2").blockingFirst());
        fails(MobileApiService.applyResetPassword("nobody", "10.0.0.2"), 400);
        // Before login there is no session, so the count call fails with 401.
        assertFalse(MobileApiService.isLoggedIn().blockingFirst());
        fails(MobileApiService.getTotalCount(), 401);
    }

    @Test
    public void callsOfASignedInUser() throws Exception {
        assertTrue(login("admin123").blockingFirst());
        assertTrue(MobileApiService.isLoggedIn().blockingFirst());
        assertEquals("admin", MobileApiService.getUser(1).blockingFirst().getCode());
        assertEquals(0, (int) MobileApiService.getTotalCount().blockingFirst());
        // The lower-case query kln finds the module whose code is KLN.
        assertEquals("Kowloon Branch (KLN)", MobileApiService.searchModules("kln").blockingFirst().get(0).getDescAndCode());
        assertTrue(MobileApiService.checkModuleAccess("sq").blockingFirst());
        fails(MobileApiService.checkModuleAccess("so"), 403);
        List<MobileModuleSetting> modules = MobileApiService.getModuleSettings().blockingFirst();
        // The second module setting carries both an app description and a URL scheme.
        assertEquals("Scanner m18scan://stocktake", modules.get(1).getAppDesc() + " " + modules.get(1).getUrlScheme());

        fails(MobileApiService.changePassword("wrong", "new123"), 400);
        assertTrue(MobileApiService.changePassword("admin123", "new123").blockingFirst());
        // After the change the old password is refused with 400 and the new one is accepted.
        fails(login("admin123"), 400);
        assertTrue(login("new123").blockingFirst());
    }

    @Test
    public void deviceRegistrationInfoAndRemoval() throws Exception {
        assertTrue(MobileApiService.registerDevice("Mobile", "Pixel", "a@example.com", "dev1", "10.0.0.2", "555", "SN1").blockingFirst());
        // With both e-mail and phone empty, the registration is rejected with 400.
        fails(MobileApiService.registerDevice("Mobile", "Pixel", "", "dev2", "10.0.0.2", "", "SN2"), 400);
        assertTrue(login("admin123").blockingFirst());
        // Unbinding keeps the device record, and its info still gives the name with bound false.
        // Removal deletes the record, so a later info request fails with 400.
        assertTrue(MobileApiService.unbindDevice("dev1").blockingFirst());
        assertEquals("Pixel false", MobileApiService.getDeviceInfo("dev1").map(JSON::parseObject)
                .map(d -> d.getString("devName") + " " + d.getBoolean("bound")).blockingFirst());
        assertTrue(MobileApiService.removeDevice("dev1").blockingFirst());
        fails(MobileApiService.getDeviceInfo("dev1"), 400);
    }
}
