/*
 * Robolectric tests for the sales quotation screen as opened by entity id, run against the test
 * server's stored orders, mails and seed data. They cover the choice between the entity picker and
 * the form, and the loading of module settings, app setup and the header template. They also cover
 * customer and salesman look-ups, product lines, and save, reload, lock, mail, PDF share and
 * delete. Last come template search, the checks that stop initialisation, and changing the entity.
 * Tests that edit seed objects restore them in finally blocks, so an assertion failure cannot
 * leave the seed changed. The presenter's key id shows which stored order the form is bound to,
 * and 0 means a new quotation.
 */
package com.zaldator.m18mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.custom.field.lookup.LookupInputField;
import com.zaldator.m18base.model.appsetting.AppSetting;
import com.zaldator.m18base.model.searchbean.single.Template;
import com.zaldator.m18base.network.model.RxApiException;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.BusinessEntitySelectEvent;
import com.zaldator.m18mobile.SalesQuotationModel;
import com.zaldator.m18mobile.TemplateSearchTask;
import com.zaldator.m18mobile.entity.BusinessEntity;
import com.zaldator.m18mobile.entity.SalesQuotationFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales quotation screen and form as the router opens them, against the ERP server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesQuotationFormTest extends FormFixture {

    JSONObject lastOrder() {
        // The last value in the map's iteration order is taken as the latest save. The mail and
        // PDF tests compare against it right after a save.
        List<JSONObject> orders = new ArrayList<>(server.store.orders.values());
        return orders.get(orders.size() - 1);
    }

    LookupInputField field(int id) {
        // form() is called on every access, so a field is always looked up on the current form's
        // view.
        return form().requireView().findViewById(id);
    }

    /**
     * Types the keyword into the field and taps its lookup arrow.
     */
    void lookUp(int id, String keyword) {
        // An empty keyword lists every candidate, and tests then pick by row index. The idle lets
        // the result dialog show before chooseRow.
        field(id).getContentView().setText(keyword);
        field(id).getArrowView().performClick();
        ShadowLooper.idleMainLooper();
    }

    String shown(int id) {
        return field(id).getContentView().getText().toString();
    }

    @Test
    public void severalEntitiesOpenThePickerAndOneOpensTheForm() {
        // With two entities, open returns no form and shows the picker instead. Tapping the second
        // row opens the form for entity 2.
        assertNull(open(0));
        RecyclerView rows = picker().requireView().findViewById(R.id.rv_business_entity);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        SalesQuotationFragment form = form();
        assertEquals(2, form.getModel().getBusinessEntityId());
        assertFalse(form.getModel().getModuleSetting().isSysAssignOnly());

        JSONArray entities = (JSONArray) server.store.seed("entities");
        // Removing an entity from the seed and signing in again leaves one entity, so open goes
        // straight to that entity's form. The finally block puts the entity back.
        Object second = entities.remove(1);
        signIn();
        try {
            assertEquals(1, open(0).getModel().getBusinessEntityId());
        } finally {
            entities.add(second);
        }
    }

    @Test
    public void formLoadsSettingsAndHeaderTemplateAndFieldChanges() {
        SalesQuotationModel model = open(1).getModel();
        // Opening entity 1 applies template TP01, which fills the customer, the first line's
        // product and the remarks.
        assertEquals("TP01", model.getTemplate().getTpCode());
        assertEquals(1, model.getCustomerId());
        assertEquals("mainqu.cusId", model.getCustomerFooter().getFieldName());
        assertEquals(1, model.getOrderFooters().get(0).getProId());
        assertEquals("Valid for 30 days", model.getFooterValues().get("remqu.remarks"));
        assertEquals("Template: TP01", ((TextView) form().requireView().findViewById(R.id.tv_template)).getText().toString());

        assertEquals("Customer", field(R.id.lf_customer).getLabelView().getText().toString());
        assertEquals(View.VISIBLE, field(R.id.lf_salesman).getRequiredView().getVisibility());

        // Choosing customer row 1 also fills its salesman and switches to currency 2 at rate 7.8.
        // Choosing row 0 switches back to the first customer's salesman and currency 1.
        lookUp(R.id.lf_customer, "");
        chooseRow(1);
        assertEquals("Pearl River Supplies", shown(R.id.lf_customer));
        assertEquals("Ben Lau", shown(R.id.lf_salesman));
        assertEquals(2, model.getCurrencyId());
        assertEquals(7.8, model.getRate(), 0);
        lookUp(R.id.lf_customer, "");
        chooseRow(0);
        assertEquals("Harbour Trading Ltd", shown(R.id.lf_customer));
        assertEquals("Amy Chan", shown(R.id.lf_salesman));
        assertEquals(1, model.getCurrencyId());
        // Changing the salesman alone leaves the customer as chosen.
        lookUp(R.id.lf_salesman, "");
        chooseRow(1);
        assertEquals("Ben Lau", shown(R.id.lf_salesman));
        assertEquals("Harbour Trading Ltd", shown(R.id.lf_customer));
    }

    @Test
    public void chosenProductsBecomeLinesPricedForTheCustomerAndAreSaved() {
        SalesQuotationModel model = open(1).getModel();
        lookUp(R.id.lf_customer, "");
        chooseRow(1);
        // The template's line, then washers and a bolt at the customer's rate 7.8.
        lookUp(R.id.lf_product, "P-3");
        chooseRow(0);
        lookUp(R.id.lf_product, "bolt");
        chooseRow(0);
        // A keyword that matches nothing opens an empty list and adds no line, so the count stays
        // at three.
        lookUp(R.id.lf_product, "no such product");
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        List<SalesQuotationFooter> lines = model.getOrderFooters();
        assertEquals(3, lines.size());
        assertEquals(5, lines.get(1).getUp(), 0);
        assertEquals(4.5, lines.get(1).getAmt(), 0);
        assertEquals(0.32, lines.get(2).getAmt(), 0);
        RecyclerView rows = form().requireView().findViewById(R.id.rv_footer);
        ShadowLooper.idleMainLooper();
        assertEquals("Washer box", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_brief_desc)).getText().toString());
        // The total is checked by its numeric end only, without its currency prefix.
        assertTrue(((TextView) form().requireView().findViewById(R.id.tv_total)).getText().toString().endsWith(" 29.82"));

        click(form(), R.id.btn_save);
        JSONObject saved = lastOrder().getJSONObject("data");
        assertEquals(2, saved.getJSONObject("jsonMain").getIntValue("mainqu.cusId"));
        // The saved salesman id is 2 because choosing customer 2 filled in salesman 2.
        assertEquals(2, saved.getJSONObject("jsonMain").getIntValue("mainqu.manId"));
        JSONArray savedLines = saved.getJSONArray("jsonFooter");
        assertEquals(3, savedLines.getJSONObject(1).getIntValue("qut.proId"));
        assertEquals(1, savedLines.getJSONObject(2).getIntValue("qut.proId"));
    }

    @Test
    public void saveKeepsTheIdAndLoadBackShowsALock() {
        SalesQuotationFragment form = open(1);
        View saveMail = form.requireView().findViewById(R.id.btn_save_mail);
        // Save and mail stays hidden until the form is bound to a saved order.
        assertEquals(View.GONE, saveMail.getVisibility());
        click(form, R.id.btn_save);
        JSONObject order = lastOrder();
        // The save's message is the new order's code, and the key id becomes the stored order's
        // id.
        assertEquals(order.getString("code"), message());
        assertEquals((long) order.getLong("id"), form.presenter.getKeyId());
        assertEquals(1, order.getJSONObject("data").getJSONObject("jsonMain").getIntValue("mainqu.cusId"));
        assertEquals(View.VISIBLE, saveMail.getVisibility());
        // A second save replaces the saved order with the form's values.
        int saved = server.store.orders.size();
        ((RecyclerView) form.requireView().findViewById(R.id.rv_footer)).getChildAt(0).findViewById(R.id.iv_add).performClick();
        click(form, R.id.btn_save);
        assertEquals(saved, server.store.orders.size());
        assertEquals(11, order.getJSONObject("data").getJSONArray("jsonFooter").getJSONObject(0).getIntValue("qut.qty"));

        // Clearing the key makes the open list's choice the only thing that can set it back.
        form.presenter.resetState();
        click(form, R.id.btn_open);
        // Every order of this class is a quotation of entity 1, listed in the order they were saved.
        chooseRow(server.store.orders.size() - 1);
        assertEquals((long) order.getLong("id"), form.presenter.getKeyId());
        assertEquals(1, form.getModel().getOrderFooters().size());
        assertEquals(View.VISIBLE, form.requireView().findViewById(R.id.btn_send_mail).getVisibility());
        assertEquals(View.VISIBLE, saveMail.getVisibility());
        // A lockedBy mark on the stored order makes the next save fail, and the message names the
        // user and the order code.
        order.put("lockedBy", "amy");
        click(form, R.id.btn_save);
        assertEquals("Locked by amy: " + order.getString("code") + " is in use", message());

        order.remove("lockedBy");
        int orders = server.store.orders.size();
        // Save and mail on a bound order adds no order and mails that same id.
        click(form, R.id.btn_save_mail);
        assertEquals(orders, server.store.orders.size());
        assertEquals((long) order.getLong("id"), server.store.mails.get(server.store.mails.size() - 1).getLongValue("id"));
    }

    @Test
    public void mailPdfAndDeleteReachTheStoredOrder() {
        SalesQuotationFragment form = open(1);
        // Save and send mail on a new quotation mails the order it saves.
        form.presenter.saveAndMailTran();
        ShadowLooper.idleMainLooper();
        assertEquals((long) lastOrder().getLong("id"), server.store.mails.get(server.store.mails.size() - 1).getLongValue("id"));
        click(form, R.id.btn_save);
        long id = form.presenter.getKeyId();
        click(form, R.id.btn_send_mail);
        assertEquals(id, server.store.mails.get(server.store.mails.size() - 1).getLongValue("id"));
        assertEquals("The mail has been sent", message());
        // Sending mail resets the form to a new quotation, which is why the next steps save again.
        assertEquals(0, form.presenter.getKeyId());

        click(form, R.id.btn_save);
        click(form, R.id.btn_share_pdf);
        // The share goes out as a chooser, and the wrapped send intent's stream points to a PDF
        // named after the order code.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(lastOrder().getString("code") + ".pdf"));

        click(form, R.id.btn_save);
        id = form.presenter.getKeyId();
        click(form, R.id.btn_delete);
        // Deleting removes the stored order and also resets the key to 0.
        assertFalse(server.store.orders.containsKey(id));
        assertEquals(0, form.presenter.getKeyId());
    }

    @Test
    public void templateSearchFiltersAndTheChoiceFillsTheForm() throws Exception {
        // Searching page 1 with the keyword "export" returns only TP02.
        List<Template> found = new TemplateSearchTask("salesQuotation", "", 0, false).loadPage("export", 1).blockingFirst();
        assertEquals(1, found.size());
        assertEquals("TP02", found.get(0).getTpCode());
        Template noDesc = new Template();
        noDesc.setTpCode("EXPORT");
        // filterTemplates keeps a template whose code matches even without a description. It drops
        // one with neither code nor description, and does not fail on the missing fields.
        assertEquals(List.of(noDesc), TemplateSearchTask.filterTemplates("export", new ArrayList<>(List.of(new Template(), noDesc))));

        SalesQuotationFragment form = open(1);
        click(form, R.id.btn_template);
        // Choosing template row 1 (TP02) replaces the customer, salesman, charge and remarks with
        // that template's values.
        chooseRow(1);
        assertEquals("TP02", form.getModel().getTemplate().getTpCode());
        assertEquals(2, form.getModel().getCustomerId());
        View view = form.requireView();
        assertEquals("Pearl River Supplies", shown(R.id.lf_customer));
        assertEquals("Ben Lau", shown(R.id.lf_salesman));
        ViewGroup amount = ((RecyclerView) view.findViewById(R.id.rv_charge)).getChildAt(0).findViewById(R.id.ctf_amount);
        assertEquals("20.00", ((TextView) amount.getChildAt(1)).getText().toString());
        View remarks = ((RecyclerView) view.findViewById(R.id.rv_remarks)).getChildAt(3);
        assertEquals("FOB Hong Kong", ((TextView) remarks.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void initStopsOnAccessMessageOrMissingAppSetupAndSkipsAMissingTemplate() {
        // This is the QU module setting for entity 2. A non-empty accessMessage stops
        // initialisation after showing it, so no header is loaded.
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

        JSONObject setup = ((JSONObject) server.store.seed("appsettings")).getJSONObject("QU");
        JSONObject header = setup.getJSONObject("header");
        header.put("templateId", 0);
        // Index 5 of the footer setup is the product field. Without it the product look-up is
        // hidden and the template-derived line is not added. It is put back at the same index so
        // the field order is unchanged.
        Object product = setup.getJSONArray("footer").remove(5);
        try {
            SalesQuotationModel model = open(1).getModel();
            // A templateId of 0 is skipped: the model keeps a template with id 0 and no lines, and
            // opening still succeeds.
            assertEquals(0, model.getTemplate().getId());
            assertTrue(model.getOrderFooters().isEmpty());
            assertEquals(View.GONE, field(R.id.lf_product).getVisibility());
        } finally {
            header.put("templateId", 1);
            setup.getJSONArray("footer").add(5, product);
        }
    }

    @Test
    public void sameEntityRefreshesAndAnotherAsksOnlyWhenChanged() {
        SalesQuotationFragment form = open(1);
        // Selecting the current entity again refreshes its label and keeps the loaded template.
        form.presenter.onEntityEvent(new BusinessEntitySelectEvent(0, new BusinessEntity(1, "HK", "Hong Kong Office")));
        assertEquals("Hong Kong Office (HK)", ((TextView) form.requireView().findViewById(R.id.tv_business_entity)).getText().toString());
        assertEquals("TP01", form.getModel().getTemplate().getTpCode());

        // Setting a customer in the order main marks the form as changed. Choosing another entity
        // then asks for confirmation and keeps entity 1 until the user answers.
        form.getModel().getModel().getOrderMain().put("mainqu.cusId", 2);
        form.presenter.onEntityEvent(new BusinessEntitySelectEvent(0, new BusinessEntity(2, "KLN", "Kowloon")));
        assertEquals(activity.getString(R.string.m18erptrdg_confirm_change_be), message());
        assertEquals(1, form.getModel().getBusinessEntityId());

        form.presenter.resetState();
        // After resetState the form counts as unchanged, so the switch to entity 2 happens without
        // asking.
        form.presenter.onEntityEvent(new BusinessEntitySelectEvent(0, new BusinessEntity(2, "KLN", "Kowloon")));
        assertEquals(2, form.getModel().getBusinessEntityId());
        assertFalse(form.getModel().getModuleSetting().isSysAssignOnly());
    }
}
