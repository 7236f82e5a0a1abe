/*
 * Presents a sales quotation form by moving an order between a SalesQuotationModel and its four
 * JSON texts, and by serving the form's line-item, charge and remark-field lists. applyMap fills
 * the model from a loaded transaction, buildParams turns the model back into the texts, and
 * isDataChanged compares those texts with the params the model saved. Edits to quantity, price or
 * discount recompute the line amount, which is rounded by the module's decimal settings. Lookups
 * and date pickers write field values through onFooterChanged and then redraw the remarks list.
 * Server calls for new lines run on io threads, are bound to the view's lifecycle and report
 * failures through the view.
 */
package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18mada.R;
import com.zaldator.m18mobile.entity.Client;
import com.zaldator.m18mobile.entity.SalesQuotation;
import com.zaldator.m18mobile.entity.SalesQuotationCharge;
import com.zaldator.m18mobile.entity.SalesQuotationFooter;
import com.zaldator.m18mobile.entity.TranPrice;
import com.zaldator.m18mobile.entity.TranProduct;
import com.zaldator.m18mobile.fragment.SalesQuotationFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * The sales quotation form's presenter. An order travels as four JSON texts: jsonMain (the header
 * values), jsonFooter (the line items), jsonCharge (the charges) and jsonRemark (the values of the
 * screen's fields). It is also the presenter of the form's lists: line items, charges and remark
 * fields.
 */
public class SalesQuotationFragmentListener extends BaseTransactionPresenter
        implements FooterPresenter, ChargePresenter, TranRemarksPresenter, FileFieldPresenter {

    /**
     * The concrete fragment, kept beside the base class's view so that its adapters and its choose
     * dialog can be reached.
     */
    public final SalesQuotationFragment fragment;

    public SalesQuotationFragmentListener(SalesQuotationFragment view) {
        super(view);
        this.fragment = view;
    }

    @Override
    public String getModule() {
        return "salesQuotation";
    }

    @Override
    public SalesQuotationModel getDataStore() {
        return fragment.getModel();
    }

    /**
     * Values by field name: the header's ("mainqu.") go to the order, the others to the screen's
     * fields.
     */
    @Override
    public void applyDefaults(Map<String, Object> map) {
        // With a null map, both the order and the screen's fields stay as they are.
        if (map == null) {
            return;
        }
        SalesQuotationModel model = getDataStore();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Routing is by prefix: "mainqu.cliCode" goes into the order's header map, and any key
            // without that prefix goes to the footer values shown on screen.
            if (entry.getKey().startsWith("mainqu.")) {
                model.getModel().getOrderMain().put(entry.getKey(), entry.getValue());
            } else {
                model.getFooterValues().put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Fills the order from a loaded transaction or template. Its "id", when given, stays in the
     * header so that a save replaces that transaction.
     */
    @Override
    public void applyMap(Map<String, Object> map) {
        SalesQuotationModel model = getDataStore();
        SalesQuotation order = model.getModel();
        // Each part may arrive as text or already parsed; a missing or empty part fails the
        // instanceof checks below and is skipped.
        Object main = parse(map.get("jsonMain"));
        if (main instanceof Map) {
            order.getOrderMain().putAll((Map<String, Object>) main);
        }
        // Set after the header is merged, so the map's top-level id wins over any "id" the header
        // text carried.
        if (map.get("id") != null) {
            order.getOrderMain().put("id", map.get("id"));
        }
        Object footers = parse(map.get("jsonFooter"));
        // Lines and charges are appended to the lists the order already holds; they do not replace
        // them.
        if (footers instanceof JSONArray) {
            order.getOrderFooter().addAll(((JSONArray) footers).toJavaList(SalesQuotationFooter.class));
        }
        Object charges = parse(map.get("jsonCharge"));
        if (charges instanceof JSONArray) {
            order.getOrderCharge().addAll(((JSONArray) charges).toJavaList(SalesQuotationCharge.class));
        }
        Object remark = parse(map.get("jsonRemark"));
        if (remark instanceof Map) {
            model.getFooterValues().putAll((Map<String, Object>) remark);
        }
    }

    private static Object parse(Object value) {
        // Only non-empty strings are parsed, so "[]" becomes an empty JSONArray, "" stays "", and
        // a value that is already a map passes through unchanged.
        return value instanceof String && !((String) value).isEmpty() ? JSON.parse((String) value) : value;
    }

    /**
     * Empties the order. A client that the screen was opened with is the customer of each new
     * entry.
     */
    @Override
    public void clearFields() {
        SalesQuotationModel model = getDataStore();
        SalesQuotation order = model.getModel();
        // The three order parts are cleared in place, and the screen's footer values are left
        // untouched.
        order.getOrderMain().clear();
        order.getOrderFooter().clear();
        order.getOrderCharge().clear();
        Client client = model.getClient();
        // These keys use the "mainqu." naming that applyDefaults routes to the order header.
        if (client != null) {
            order.getOrderMain().put("mainqu.cusId", client.getId());
            order.getOrderMain().put("mainqu.cliCode", client.getCode());
            order.getOrderMain().put("mainqu.cliDesc", client.getDesc());
        }
    }

    @Override
    public Map<String, String> buildParams() {
        SalesQuotationModel model = getDataStore();
        SalesQuotation order = model.getModel();
        // Keeps the four keys in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("jsonMain", JSON.toJSONString(order.getOrderMain()));
        params.put("jsonFooter", JSON.toJSONString(order.getOrderFooter()));
        params.put("jsonCharge", JSON.toJSONString(order.getOrderCharge()));
        params.put("jsonRemark", JSON.toJSONString(model.getFooterValues()));
        return params;
    }

    @Override
    public boolean isDataChanged() {
        // Serialises the order again on each call and compares the four texts with getParams, so
        // any edit that alters a JSON text counts as a change.
        return !buildParams().equals(getDataStore().getParams());
    }

    private ModuleSetting settings() {
        // A missing setting falls back to a fresh ModuleSetting, so the methods below never check
        // for null and rely on its defaults for decimals and editability.
        ModuleSetting settings = getDataStore().getModuleSetting();
        return settings != null ? settings : new ModuleSetting();
    }

    /**
     * Rounded half up to the decimal places, e.g. 2.345 to 2 places gives "2.35".
     */
    static String format(double value, int decimals) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.345 stays 2.345
        // and rounds up, where new BigDecimal(2.345) would round down to 2.34. toPlainString
        // avoids exponent form, so 0.00001 at 6 places gives "0.000010".
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public String formatQuantity(double quantity) {
        return format(quantity, getQuantityDecimals());
    }

    @Override
    public String formatUnitPrice(double unitPrice) {
        return format(unitPrice, getUnitPriceDecimals());
    }

    @Override
    public String formatDiscount(double discount) {
        // Discounts and rates always show two places, while quantities, prices and amounts follow
        // the module settings.
        return format(discount, 2);
    }

    @Override
    public String formatRate(double rate) {
        return format(rate, 2);
    }

    @Override
    public String formatAmount(double amount) {
        return format(amount, settings().getAmtDecimal());
    }

    @Override
    public int getQuantityDecimals() {
        return settings().getQtyDecimal();
    }

    @Override
    public int getUnitPriceDecimals() {
        return settings().getUpDecimal();
    }

    @Override
    public String getCurrencyCode() {
        return getDataStore().getCurrencyCode();
    }

    @Override
    public boolean isUnitPriceEditable() {
        return settings().isUpEditable();
    }

    @Override
    public boolean isDiscountEditable() {
        return settings().isDiscEditable();
    }

    @Override
    public boolean isDiscountVisible() {
        return settings().isDiscVisible();
    }

    /**
     * The product code shows where the screen has a product field.
     */
    @Override
    public boolean isProductCodeVisible() {
        return getDataStore().getProductFooter() != null;
    }

    @Override
    public void updateQuantity(SalesQuotationFooter item, double quantity) {
        // qty and qty1 are set to the same number, so the line's two quantities agree after every
        // edit.
        item.setQty(quantity);
        item.setQty1(quantity);
        onItemChanged(item);
    }

    @Override
    public void updateUnitPrice(SalesQuotationFooter item, double unitPrice) {
        item.setUp(unitPrice);
        onItemChanged(item);
    }

    @Override
    public void updateDiscount(SalesQuotationFooter item, double discount) {
        item.setDisc(discount);
        onItemChanged(item);
    }

    /**
     * The amount is quantity times unit price less the discount percentage, in the amount's
     * decimal places; the row and the form's total follow.
     */
    private void onItemChanged(SalesQuotationFooter item) {
        // Example: qty 3, unit price 10 and discount 15 give 3*10*85/100 = 25.5. The amount is
        // then rounded through its formatted text and parsed back, so the stored double equals
        // what is shown.
        double amount = item.getQty() * item.getUp() * (100 - item.getDisc()) / 100;
        item.setAmt(Double.parseDouble(formatAmount(amount)));
        fragment.footerAdapter.refreshItem(item);
        view.refreshView();
    }

    /**
     * The unit the row already has changes nothing.
     */
    @Override
    public void updateUnit(SalesQuotationFooter item, String unitCode) {
        // unitCode must not be null, or equals throws. Only the code changes: the unit id, price
        // and amount stay as they were, and the view is not refreshed.
        if (!unitCode.equals(item.getUnit1Code())) {
            item.setUnit1Code(unitCode);
            fragment.footerAdapter.refreshItem(item);
        }
    }

    @Override
    public void updateAttachment(SalesQuotationFooter item, boolean withAttachment) {
        // Only the flag is set; neither the row nor the view is redrawn.
        item.setAmdaProductAttachment(withAttachment);
    }

    @Override
    public void removeItem(SalesQuotationFooter item) {
        // Takes the line out of the model's list, then refreshes the whole view.
        getDataStore().getOrderFooters().remove(item);
        view.refreshView();
    }

    /**
     * The edited HTML goes back to the item's description dialog.
     */
    @Override
    public void editDetailedDesc(int position, String detailedDesc) {
        // The Confirm handler reads the text back from this same EditText instance.
        EditText editText = new EditText(view.getContext());
        editText.setId(android.R.id.edit);
        editText.setText(detailedDesc);
        new AlertDialog.Builder(view.getContext())
                .setView(editText)
                .setPositiveButton(R.string.m18base_btn_confirm, (dialog, which) -> {
                    // The new text is stored first, and then the description dialog opens again
                    // for the same position; Cancel stores nothing.
                    fragment.footerAdapter.updateDetailedDesc(position, editText.getText().toString());
                    fragment.footerAdapter.showDescDialog(position);
                })
                .setNegativeButton(R.string.m18base_btn_cancel, null)
                .show();
    }

    @Override
    public void updateChargeType(SalesQuotationCharge item, String chargeType) {
        item.setC_d(chargeType);
    }

    /**
     * The amount becomes the rate's share of the items' total.
     */
    @Override
    public void updateDiscountRate(SalesQuotationCharge item, double rate) {
        item.setDiscRate(rate);
        // Example: an items' total of 200 at rate 5 gives 10, rounded to the amount's places. The
        // amount is computed only at the moment the rate is set.
        item.setAmt(Double.parseDouble(formatAmount(getDataStore().getTotalAmount() * rate / 100)));
    }

    /**
     * An amount typed in follows no rate.
     */
    @Override
    public void updateAmount(SalesQuotationCharge item, double amount) {
        item.setAmt(amount);
        // A zero rate marks the charge as a fixed amount.
        item.setDiscRate(0);
    }

    @Override
    public void removeCharge(SalesQuotationCharge item) {
        // Only the charge list is redrawn; the view itself is not refreshed.
        getDataStore().getCharges().remove(item);
        fragment.chargeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLookup(AppSettingFooter footer) {
        showLookup(footer, null);
    }

    /**
     * Lists what the footer's lookup finds for the keyword. The transaction number's lookup opens
     * the chosen quotation, the product's adds a line; any other sets the field and loads the
     * values that follow from it.
     */
    public void showLookup(AppSettingFooter footer, String keyword) {
        // Each entry in the choice list shows as its code and description, separated by a space.
        fragment.choose(TranApiService.searchPage(footer.getLookupType(), getTranType(), getDataStore().getBusinessEntityId(),
                        0, null, keyword, null, 1, Integer.MAX_VALUE, LookupResult.class),
                result -> result.getStCode() + " " + result.getStDesc(), result -> {
                    if ("tranno".equals(footer.getLookupType())) {
                        loadLookup(result);
                    } else if (footer == getDataStore().getProductFooter()) {
                        // The footers are compared by identity, so only the model's own product
                        // footer object adds a line.
                        addProduct(result.getStId());
                    } else {
                        // The code becomes the field's value, and the id then drives loadDetail.
                        onFooterChanged(footer, result.getStCode());
                        fragment.remarksAdapter.notifyDataSetChanged();
                        loadDetail(footer.getFieldName(), result.getStId(), getDataStore().getFooterValues());
                    }
                });
    }

    /**
     * The product becomes a line of quantity 1 in its own unit, priced by the server for the
     * order's customer, currency and rate.
     */
    @SuppressLint("CheckResult")
    public void addProduct(long proId) {
        SalesQuotationModel model = getDataStore();
        long beId = model.getBusinessEntityId();
        // The transaction date comes from the screen's fields and is "" when unset.
        String tDate = Objects.toString(model.getFooterValues().get("mainqu.tDate"), "");
        // Two calls run in sequence: the product lookup, then its price at quantity 1 in the
        // product's first unit. An empty product list makes products.get(0) throw, which ends in
        // onError.
        TranApiService.getTranProducts(getTranType(), beId, String.valueOf(proId), null)
                .flatMap(products -> TranApiService.getTranPrice(getTranType(), beId, model.getCustomerId(), model.getVirDeptId(),
                                model.getCurrencyId(), model.getRate(), 0, proId, 1, products.get(0).getUnitId(), 1,
                                products.get(0).getUnitId(), 0, 0, model.getVatPer(), 0, tDate, model.getWeightUnit(),
                                model.getMeasUnit(), model.getUpOrigin(), model.getDescOrigin())
                        .map(price -> newLine(products.get(0), price.getData())))
                .compose(view.getLifecycleBinder().bindToLifecycle())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(item -> {
                    // Runs on the main thread because of applySchedulers, and bindToLifecycle
                    // drops the result once the view's lifecycle ends.
                    model.getOrderFooters().add(item);
                    view.refreshView();
                }, new ApiErrorHandler() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure, including a failed price call, shows its message on the
                        // view and adds no line.
                        view.showError(throwable.getMessage());
                    }
                });
    }

    private static SalesQuotationFooter newLine(TranProduct product, TranPrice price) {
        SalesQuotationFooter item = new SalesQuotationFooter();
        item.setProId(product.getId());
        item.setProCode(product.getProCode());
        item.setBDesc(product.getBDesc());
        item.setDDesc(product.getDDesc());
        // The unit id comes from the price reply and the unit code from the product; the unit code
        // list starts with only the product's unit.
        item.setUnitId(price.getUnitId());
        item.setUnit1Code(product.getUnitCode());
        item.getUnitCodeList().add(product.getUnitCode());
        // Quantity 1 matches the quantity priced in addProduct, and the amount is the server's,
        // not recomputed by onItemChanged.
        item.setQty(1);
        item.setQty1(1);
        item.setUp(price.getUp());
        item.setDisc(price.getDisc());
        item.setAmt(price.getAmt());
        return item;
    }

    @Override
    public void showDatePicker(AppSettingFooter footer) {
        pickDate(footer, false);
    }

    @Override
    public void showDateTimePicker(AppSettingFooter footer) {
        pickDate(footer, true);
    }

    /**
     * The value is "yyyy-MM-dd", with " HH:mm:00" after it when the time is picked too.
     */
    private void pickDate(AppSettingFooter footer, boolean withTime) {
        // Both dialogs open at the current date and time.
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(view.getContext(), (picker, year, month, day) -> {
            // DatePicker months start at 0, hence month + 1, and Locale.ENGLISH keeps the digits
            // ASCII whatever the device's locale.
            String date = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day);
            if (withTime) {
                // The time dialog opens only after a date is picked, uses 24-hour mode, and always
                // writes the seconds as 00.
                new TimePickerDialog(view.getContext(), (timePicker, hour, minute) ->
                        setFooterValue(footer, date + String.format(Locale.ENGLISH, " %02d:%02d:00", hour, minute)),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            } else {
                setFooterValue(footer, date);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void setFooterValue(AppSettingFooter footer, String value) {
        // The value is stored before the remarks list is redrawn, so the row shows it.
        onFooterChanged(footer, value);
        fragment.remarksAdapter.notifyDataSetChanged();
    }

    @Override
    public LifecycleProvider<Lifecycle.Event> getLifecycleProvider() {
        return view.getLifecycleBinder();
    }

    @Override
    public void updateValue(AppSettingFooter footer, Object origin, CharSequence newValue) {
        // The typed text is stored as a string, and origin is not used.
        onFooterChanged(footer, newValue.toString());
    }

    /**
     * The field shows the uploaded file's name, from the server.
     */
    @Override
    public void onFileUploaded(long fileId) {
        // Only a redraw happens here; fileId is not stored.
        fragment.remarksAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFileError(String message) {
        view.showError(message);
    }

    @Override
    public void removeFile(AppSettingFooter footer) {
        // The field's value is cleared to an empty string.
        onFooterChanged(footer, "");
    }
}
