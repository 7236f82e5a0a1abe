package com.zaldator.m18mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18base.network.model.RxApiException;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.ApiConfig;
import com.zaldator.m18mobile.BusinessEntityHelper;
import com.zaldator.m18mobile.TranApiService;
import com.zaldator.m18mobile.BusinessEntityPicker;
import com.zaldator.m18mobile.BusinessEntitySelectEvent;
import com.zaldator.m18mobile.SalesQuotationModel;
import com.zaldator.m18mobile.TemplateSearchTask;
import com.zaldator.m18mobile.activity.SalesQuotationActivity;
import com.zaldator.m18mobile.entity.BusinessEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpstub.ErpServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The sales quotation screen and form as the router opens them, against the ERP server stand-in.
 * Requests run at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesQuotationFormTest {
    static ErpServer server;
    SalesQuotationActivity activity;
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
        ApiConfig.getInstance().setBaseUrl(server.url());
        BusinessEntityHelper.setCipherKey(server.store.cipherKey);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        keepEntities();
    }

    /** What the login keeps of the user's business entities. */
    static void keepEntities() {
        BusinessEntityHelper.setBusinessEntities(TranApiService.searchBeList("").blockingFirst());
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
        for (ActivityController<SalesQuotationActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    SalesQuotationFragment open(long beId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesQuotationActivity.class);
        if (beId > 0) {
            intent.putExtra("businessEntity", new BusinessEntity(beId, "B" + beId, "Entity " + beId));
        }
        opened.add(Robolectric.buildActivity(SalesQuotationActivity.class, intent).setup());
        activity = opened.get(opened.size() - 1).get();
        ShadowLooper.idleMainLooper();
        return form();
    }

    SalesQuotationFragment form() {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SalesQuotationFragment) return (SalesQuotationFragment) f;
        }
        return null;
    }

    <T extends Fragment> T picker() {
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
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void chooseRow(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowLooper.idleMainLooper();
    }

    JSONObject lastOrder() {
        List<JSONObject> orders = new ArrayList<>(server.store.orders.values());
        return orders.get(orders.size() - 1);
    }

    @Test
    public void severalEntitiesOpenThePickerAndOneOpensTheForm() {
        assertNull(open(0));
        ListView rows = picker().requireView().findViewById(R.id.lv_business_entity);
        assertEquals(2, rows.getCount());
        rows.performItemClick(rows, 1, 1);
        SalesQuotationFragment form = form();
        assertEquals(2, form.getModel().getBusinessEntityId());
        assertFalse(form.getModel().getModuleSetting().isSysAssignOnly());

        JSONArray entities = (JSONArray) server.store.seed("entities");
        Object second = entities.remove(1);
        keepEntities();
        try {
            assertEquals(1, open(0).getModel().getBusinessEntityId());
        } finally {
            entities.add(second);
        }
    }

    @Test
    public void formLoadsSettingsAndHeaderTemplateAndFieldChanges() {
        SalesQuotationModel model = open(1).getModel();
        assertEquals("TP01", model.getTemplate().getTpCode());
        assertEquals(1, model.getCustomerId());
        assertEquals("mainqu.cusId", model.getCustomerFooter().getFieldName());
        assertEquals(1, model.getOrderFooters().get(0).getProId());
        assertEquals("Valid for 30 days", model.getFooterValues().get("remarks"));
        assertEquals("Template: TP01", ((TextView) form().requireView().findViewById(R.id.tv_template)).getText().toString());

        form().presenter.loadDetail("mainqu.cusId", 2, null);
        assertEquals("Customer: Pearl River Supplies", ((TextView) form().requireView().findViewById(R.id.tv_customer)).getText().toString());
        assertEquals(7.8, model.getRate(), 0);
    }

    @Test
    public void saveKeepsTheIdAndLoadBackShowsALock() {
        SalesQuotationFragment form = open(1);
        click(form, R.id.btn_save);
        JSONObject order = lastOrder();
        assertEquals(order.getString("code"), message());
        assertEquals((long) order.getLong("id"), form.presenter.getKeyId());
        assertEquals(1, order.getJSONObject("data").getJSONObject("jsonMain").getIntValue("mainqu.cusId"));

        form.presenter.resetState();
        click(form, R.id.btn_open);
        // Every order of this class is a quotation of entity 1, listed in the order they were saved.
        chooseRow(server.store.orders.size() - 1);
        assertEquals((long) order.getLong("id"), form.presenter.getKeyId());
        assertEquals(1, form.getModel().getOrderFooters().size());
        assertEquals(View.VISIBLE, form.requireView().findViewById(R.id.btn_send_mail).getVisibility());
        order.put("lockedBy", "amy");
        click(form, R.id.btn_save);
        assertEquals("Locked by amy: " + order.getString("code") + " is in use", message());

        order.remove("lockedBy");
        int orders = server.store.orders.size();
        click(form, R.id.btn_save_mail);
        assertEquals(orders, server.store.orders.size());
        assertEquals((long) order.getLong("id"), server.store.mails.get(server.store.mails.size() - 1).getLongValue("id"));
    }

    @Test
    public void mailPdfAndDeleteReachTheStoredOrder() {
        SalesQuotationFragment form = open(1);
        click(form, R.id.btn_save);
        long id = form.presenter.getKeyId();
        click(form, R.id.btn_send_mail);
        assertEquals(id, server.store.mails.get(server.store.mails.size() - 1).getLongValue("id"));
        assertEquals("The mail has been sent", message());
        assertEquals(0, form.presenter.getKeyId());

        click(form, R.id.btn_save);
        click(form, R.id.btn_share_pdf);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(lastOrder().getString("code") + ".pdf"));

        click(form, R.id.btn_save);
        id = form.presenter.getKeyId();
        click(form, R.id.btn_delete);
        assertFalse(server.store.orders.containsKey(id));
        assertEquals(0, form.presenter.getKeyId());
    }

    @Test
    public void templateSearchFiltersAndTheChoiceFillsTheForm() {
        List<Template> found = new TemplateSearchTask("salesQuotation", "", 0, false).loadPage("export", 1).blockingFirst();
        assertEquals(1, found.size());
        assertEquals("TP02", found.get(0).getTpCode());

        SalesQuotationFragment form = open(1);
        click(form, R.id.btn_template);
        chooseRow(1);
        assertEquals("TP02", form.getModel().getTemplate().getTpCode());
        assertEquals(2, form.getModel().getCustomerId());
    }

    @Test
    public void initStopsOnAccessMessageOrMissingAppSetupAndSkipsAMissingTemplate() {
        JSONObject setting = ((JSONObject) server.store.seed("modulesettings")).getJSONObject("QU").getJSONObject("2");
        setting.put("accessMessage", "No quotations here");
        try {
            SalesQuotationFragment form = open(2);
            assertEquals("No quotations here", message());
            assertNull(form.getModel().getHeader());
        } finally {
            setting.put("accessMessage", "");
        }
        RxApiException noSetup = assertThrows(RxApiException.class,
                () -> form().presenter.checkAppSetting(new AppSetting(1, new ArrayList<>(), null)));
        assertEquals(activity.getString(R.string.m18erptrdg_error_without_app_setup), noSetup.getMessage());

        JSONObject header = ((JSONObject) server.store.seed("appsettings")).getJSONObject("QU").getJSONObject("header");
        header.put("templateId", 0);
        try {
            SalesQuotationModel model = open(1).getModel();
            assertEquals(0, model.getTemplate().getId());
            assertTrue(model.getOrderFooters().isEmpty());
        } finally {
            header.put("templateId", 1);
        }
    }

    @Test
    public void sameEntityRefreshesAndAnotherAsksOnlyWhenChanged() {
        SalesQuotationFragment form = open(1);
        form.presenter.onEntityEvent(new BusinessEntitySelectEvent(0, new BusinessEntity(1, "HK", "Hong Kong Office")));
        assertEquals("Hong Kong Office (HK)", ((TextView) form.requireView().findViewById(R.id.tv_business_entity)).getText().toString());
        assertEquals("TP01", form.getModel().getTemplate().getTpCode());

        form.getModel().getModel().getOrderMain().put("mainqu.cusId", 2);
        form.presenter.onEntityEvent(new BusinessEntitySelectEvent(0, new BusinessEntity(2, "KLN", "Kowloon")));
        assertEquals(activity.getString(R.string.m18erptrdg_confirm_change_be), message());
        assertEquals(1, form.getModel().getBusinessEntityId());

        form.presenter.resetState();
        form.presenter.onEntityEvent(new BusinessEntitySelectEvent(0, new BusinessEntity(2, "KLN", "Kowloon")));
        assertEquals(2, form.getModel().getBusinessEntityId());
        assertFalse(form.getModel().getModuleSetting().isSysAssignOnly());
    }
}
