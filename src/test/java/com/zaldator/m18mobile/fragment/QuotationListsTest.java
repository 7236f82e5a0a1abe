/*
 * Robolectric tests that drive a SalesQuotationFragment's lists (line items, charges and remark
 * fields) and the entity picker's rows, with the form working against the test server. Each
 * quotation test first saves an order through TranApiService and opens the form for that entity.
 * It then has the presenter load the saved order by id. It idles the main looper so that the
 * posted load and the list binding finish before any row is read. The helpers row, tap and confirm
 * each idle the looper after acting, so every assertion sees the state after the posted work has
 * run. form is set only by openQuotation, so row, tap and total need that call first.
 */
package com.zaldator.m18mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.TranApiService;
import com.zaldator.m18mobile.entity.SalesQuotationCharge;
import com.zaldator.m18mobile.entity.SalesQuotationFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form's lists (line items, charges, remark fields) with a quotation loaded from the ERP
 * server stand-in, and the entity picker's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationListsTest extends FormFixture {
    SalesQuotationFragment form;

    /**
     * Loads a quotation saved in the stand-in: three items (the first with a unit not in its list,
     * the last empty) and a freight charge.
     */
    void openQuotation(long beId) {
        // The order's numbers give the amounts the tests check. The bolt is 2.5 × 4 = 10. The
        // second line is 0.5 × 10 = 5, less 5%, giving 4.75. The third line has no quantity or
        // price, so the items come to 14.75.
        Map<String, String> order = new HashMap<>();
        order.put("jsonMain", "{\"mainqu.cusId\":1}");
        order.put("jsonFooter", "[{\"qut.proCode\":\"P-100\",\"qut.bDesc\":\"Bolt\",\"qut.qty\":2.5,\"qut.qty1\":2.5,\"qut.unit1Code\":\"XYZ\","
                + "\"qut.unitCodeList\":[\"PCS\",\"BOX\"],\"qut.up\":4,\"qut.amt\":10,\"qut.withAttach\":true},"
                + "{\"qut.qty\":0.5,\"qut.unit1Code\":\"BOX\",\"qut.unitCodeList\":[\"PCS\",\"BOX\"],\"qut.up\":10,\"qut.disc\":5,\"qut.amt\":4.75},{\"qut.unit1Code\":\"BOX\",\"qut.unitCodeList\":[\"PCS\",\"BOX\"]}]");
        order.put("jsonCharge", "[{\"qudisc.accDesc\":\"Freight\",\"qudisc.c_d\":\"C\",\"qudisc.amt\":5}]");
        LookupResult result = new LookupResult();
        // blockingFirst waits for the save, and its order id becomes the look-up's stId, so
        // loadLookup below opens this saved order.
        result.setStId(TranApiService.saveTransaction("QU", beId, 1, order).blockingFirst().getOrderId());
        form = open(beId);
        form.presenter.loadLookup(result);
        // The load's result is posted to the main thread, so without this idle the lists would
        // still be empty.
        ShadowLooper.idleMainLooper();
    }

    View row(int listId, int position) {
        // Binding is posted after data changes, and findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, so the idle must come before the lookup.
        ShadowLooper.idleMainLooper();
        RecyclerView list = form.requireView().findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    void tap(int listId, int position, int id) {
        // The row is looked up again on each tap because a change can rebind the list and replace
        // the view holder.
        row(listId, position).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types into the latest dialog's input, if it has one, and confirms it.
     */
    static void confirm(String input) {
        // Every editor here is a dialog, and button1 is its positive button. A null input only
        // confirms, which is how the remove prompts and the date and time pickers are answered.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (input != null) {
            ((TextView) dialog.findViewById(android.R.id.edit)).setText(input);
        }
        dialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    String total() {
        // The text includes the "Total: " prefix and the currency, so assertions compare the whole
        // string.
        return text(form.requireView(), R.id.tv_total);
    }

    @Test
    public void lineItemsShowTheirValuesAndEachChangeFollowsToTheAmountAndTotal() {
        openQuotation(1);
        List<SalesQuotationFooter> items = form.getModel().getOrderFooters();
        SalesQuotationFooter bolt = items.get(0);
        View first = row(R.id.rv_footer, 0);
        assertEquals("P-100", text(first, R.id.tv_product_code));
        assertEquals("2.50", text(first, R.id.tv_qty));
        assertEquals("HKD 10.00", text(first, R.id.tv_amount));
        assertEquals("5.00%", text(row(R.id.rv_footer, 1), R.id.tv_discount));
        // A unit not in the list selects the first; a known one selects itself.
        assertEquals(0, ((Spinner) first.findViewById(R.id.spinner_unit)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) row(R.id.rv_footer, 1).findViewById(R.id.spinner_unit)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, first.findViewById(R.id.cb_attach).getVisibility());

        // iv_add raises the bolt's quantity from 2.5 to 3.5, so 3.5 × 4 = 14.00, and the total
        // becomes 14.00 + 4.75 = 18.75.
        tap(R.id.rv_footer, 0, R.id.iv_add);
        assertEquals("HKD 14.00", text(row(R.id.rv_footer, 0), R.id.tv_amount));
        assertEquals("Total: HKD 18.75", total());
        // Quantity never goes below 0: 0.5 becomes 0, and 0 stays 0.
        tap(R.id.rv_footer, 1, R.id.iv_sub);
        tap(R.id.rv_footer, 1, R.id.iv_sub);
        assertEquals(0, items.get(1).getQty(), 0);
        assertEquals("Total: HKD 14.00", total());

        // A quantity of 6 at a unit price of 5 gives 30.00, and it is checked after both dialogs
        // are confirmed.
        tap(R.id.rv_footer, 0, R.id.tv_qty);
        confirm("6");
        tap(R.id.rv_footer, 0, R.id.tv_unit_price);
        confirm("5");
        assertEquals("HKD 30.00", text(row(R.id.rv_footer, 0), R.id.tv_amount));
        // The discount is capped at 100%.
        tap(R.id.rv_footer, 0, R.id.tv_discount);
        confirm("150");
        // At 100% the bolt's amount is 0, the second line's quantity is already 0 and the third
        // line is empty, so the total drops to 0.00.
        assertEquals(100, bolt.getDisc(), 0);
        assertEquals("Total: HKD 0.00", total());

        ((Spinner) row(R.id.rv_footer, 0).findViewById(R.id.spinner_unit)).setSelection(1);
        assertEquals("BOX", bolt.getUnit1Code());
        tap(R.id.rv_footer, 0, R.id.cb_attach);
        assertTrue(bolt.getAmdaProductAttachment());
    }

    @Test
    public void lineItemDescriptionDialogSavesBothTextsAndRemoveAsksFirst() {
        openQuotation(1);
        List<SalesQuotationFooter> items = form.getModel().getOrderFooters();
        SalesQuotationFooter bolt = items.get(0);
        // The back key closes a row's dialog as Cancel does: the next row's dialog edits that row.
        tap(R.id.rv_footer, 1, R.id.tv_brief_desc);
        ShadowDialog.getLatestDialog().onBackPressed();
        tap(R.id.rv_footer, 0, R.id.tv_brief_desc);
        Dialog descDialog = ShadowDialog.getLatestDialog();
        ((TextView) descDialog.findViewById(R.id.et_brief_desc)).setText("Bolt M8");
        // The detailed description opens a second dialog on top of the first, and confirm fills in
        // and closes only that one. The next assertion checks that the brief text typed into the
        // first dialog survives.
        descDialog.findViewById(R.id.htv_detailed_desc).performClick();
        confirm("<p>M8 x 40</p>");
        assertEquals("Bolt M8", ((TextView) descDialog.findViewById(R.id.et_brief_desc)).getText().toString());
        // Only the row dialog's own positive button writes both texts into the line; the inner
        // dialog's confirm does not.
        descDialog.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Bolt M8", bolt.getBDesc());
        assertEquals("<p>M8 x 40</p>", bolt.getDDesc());
        assertEquals("Bolt M8", text(row(R.id.rv_footer, 0), R.id.tv_brief_desc));

        // A row bound anew to another line keeps each line's attachment flag.
        tap(R.id.rv_footer, 1, R.id.cb_attach);
        tap(R.id.rv_footer, 0, R.id.iv_remove);
        // The remove tap only opens a prompt, so the list still holds three lines until the prompt
        // is confirmed.
        assertEquals(3, items.size());
        confirm(null);
        assertEquals(2, items.size());
        assertTrue(items.get(0).getAmdaProductAttachment());
        assertFalse(items.get(1).getAmdaProductAttachment());
        // With the bolt removed, only the 4.75 line and the empty line remain.
        assertEquals("Total: HKD 4.75", total());
    }

    @Test
    public void chargeTypeRateAndAmountChangeAndTheChargeCanBeRemoved() {
        openQuotation(1);
        SalesQuotationCharge freight = form.getModel().getCharges().get(0);
        View row = row(R.id.rv_charge, 0);
        assertEquals("Freight", text(row, R.id.tv_desc));
        ViewGroup amount = row.findViewById(R.id.ctf_amount);
        // Child 1 of the amount field is the text that shows the value; child 0 is not read here.
        assertEquals("5.00", ((TextView) amount.getChildAt(1)).getText().toString());

        ((Spinner) row.findViewById(R.id.cf_charge)).setSelection(1);
        assertEquals("D", freight.getC_d());
        // 10% of the items' 14.75.
        tap(R.id.rv_charge, 0, R.id.ctf_rate);
        confirm("10");
        // 10% of 14.75 is 1.475, which is stored rounded to 1.48.
        assertEquals(1.48, freight.getAmt(), 0);
        tap(R.id.rv_charge, 0, R.id.ctf_amount);
        confirm("7");
        assertEquals(7, freight.getAmt(), 0);
        // Entering an amount directly clears the rate, so the two cannot disagree.
        assertEquals(0, freight.getDiscRate(), 0);

        tap(R.id.rv_charge, 0, R.id.iv_remove);
        confirm(null);
        assertTrue(form.getModel().getCharges().isEmpty());
        // The RecyclerView must have no child left, not only an empty model list.
        assertEquals(0, ((RecyclerView) form.requireView().findViewById(R.id.rv_charge)).getChildCount());
    }

    @Test
    public void remarkLookupDateTimeAndFileFieldsReachThePresenter() throws Exception {
        // Entity 2 is used here, and its remark rows are laid out as the next comment lists.
        openQuotation(2);
        Map<String, Object> values = form.getModel().getFooterValues();
        // Rows: code (look-up), date, currency, remarks, valid-to (date and time), attachment.
        tap(R.id.rv_remarks, 4, R.id.tv_value);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 31);
        confirm(null);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
        confirm(null);
        assertEquals("2027-01-31 09:30:00", values.get("remqu.validTo"));
        assertEquals("2027-01-31 09:30:00", text(row(R.id.rv_remarks, 4), R.id.tv_value));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "terms.txt");
        Files.write(file.toPath(), "Net 30".getBytes());
        ViewGroup fileField = row(R.id.rv_remarks, 5).findViewById(R.id.ff_file);
        // Child 0 of the file field starts a document pick for a result. The test answers it with
        // a file: URI for the cached file, and the field then uploads the file.
        fileField.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        String fileId = (String) values.get("remqu.attachId");
        // The stored attach id is the upload's key on the test server, and reading that file's
        // bytes back proves the content reached the server.
        assertEquals("Net 30", new String(server.store.files.get(Long.parseLong(fileId)).getBytes("bytes")));
        // The row is fetched again after the upload because the list rebinds it, and the old view
        // would hold stale text.
        fileField = row(R.id.rv_remarks, 5).findViewById(R.id.ff_file);
        assertEquals("terms.txt", ((TextView) fileField.getChildAt(0)).getText().toString());
        // Child 1 clears the attachment, which leaves an empty string rather than removing the
        // key.
        fileField.getChildAt(1).performClick();
        assertEquals("", values.get("remqu.attachId"));

        // The quotation number's look-up lists the entity's quotations and opens the chosen one.
        long keyId = form.presenter.getKeyId();
        // resetState clears the loaded key, so the look-up's choice is what sets it again.
        form.presenter.resetState();
        tap(R.id.rv_remarks, 0, R.id.tv_value);
        chooseRow(0);
        assertEquals(keyId, form.presenter.getKeyId());
    }

    @Test
    public void entityPickerRowsShowTheEntitiesNamesAndPhotos() throws Exception {
        open(0);
        RecyclerView rows = picker().requireView().findViewById(R.id.rv_business_entity);
        assertEquals("Hong Kong Office (HK)", text(rows.getChildAt(0), R.id.tv_be_desc));
        assertEquals("Kowloon Branch (KLN)", text(rows.getChildAt(1), R.id.tv_be_desc));
        // The first entity's photo comes from the stand-in; the second keeps the entity icon.
        ImageView photo = rows.getChildAt(0).findViewById(R.id.iv_icon);
        // Glide decodes off the main thread, so the loop waits up to 250 × 20 ms, about 5 seconds,
        // for the crossfade drawable to be posted. Each pass idles the looper so the posted result
        // can land.
        for (int i = 0; i < 250 && !(photo.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Drawable shown = photo.getDrawable();
        // Layer 1 of the crossfade TransitionDrawable is the image Glide loaded.
        assertTrue(shown instanceof TransitionDrawable && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideDrawable);
        assertNotNull(((ImageView) rows.getChildAt(1).findViewById(R.id.iv_icon)).getDrawable());
    }
}
