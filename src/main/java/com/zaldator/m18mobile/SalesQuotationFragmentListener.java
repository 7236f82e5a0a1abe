package com.zaldator.m18mobile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.m18mobile.entity.Client;
import com.zaldator.m18mobile.entity.SalesQuotation;
import com.zaldator.m18mobile.entity.SalesQuotationCharge;
import com.zaldator.m18mobile.entity.SalesQuotationFooter;
import com.zaldator.m18mobile.fragment.SalesQuotationFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sales quotation form's presenter. An order travels as four JSON texts: jsonMain (the header
 * values), jsonFooter (the line items), jsonCharge (the charges) and jsonRemark (the values of the
 * screen's fields).
 */
public class SalesQuotationFragmentListener extends BaseTransactionPresenter {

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
        if (map == null) {
            return;
        }
        SalesQuotationModel model = getDataStore();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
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
        Object main = parse(map.get("jsonMain"));
        if (main instanceof Map) {
            order.getOrderMain().putAll((Map<String, Object>) main);
        }
        if (map.get("id") != null) {
            order.getOrderMain().put("id", map.get("id"));
        }
        Object footers = parse(map.get("jsonFooter"));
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
        order.getOrderMain().clear();
        order.getOrderFooter().clear();
        order.getOrderCharge().clear();
        Client client = model.getClient();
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
        Map<String, String> params = new LinkedHashMap<>();
        params.put("jsonMain", JSON.toJSONString(order.getOrderMain()));
        params.put("jsonFooter", JSON.toJSONString(order.getOrderFooter()));
        params.put("jsonCharge", JSON.toJSONString(order.getOrderCharge()));
        params.put("jsonRemark", JSON.toJSONString(model.getFooterValues()));
        return params;
    }

    @Override
    public boolean isDataChanged() {
        return !buildParams().equals(getDataStore().getParams());
    }
}
