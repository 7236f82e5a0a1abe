package com.zaldator.m18mobile.entity;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A sales quotation as the form edits it: the header values, the line items and the charges.
 */
public class SalesQuotation {
    private final OrderMain orderMain = new OrderMain();
    private final List<SalesQuotationFooter> orderFooter = new ArrayList<>();
    private final List<SalesQuotationCharge> orderCharge = new ArrayList<>();

    public OrderMain getOrderMain() {
        return orderMain;
    }

    public List<SalesQuotationFooter> getOrderFooter() {
        return orderFooter;
    }

    public List<SalesQuotationCharge> getOrderCharge() {
        return orderCharge;
    }

    /**
     * The header values by field name ("mainqu.cusId" ...), as the server sends them in jsonMain.
     * An absent number reads as 0.
     */
    public static class OrderMain extends LinkedHashMap<String, Object> {

        public String getCliCode() {
            return TypeUtils.castToString(get("mainqu.cliCode"));
        }

        public String getCliDesc() {
            return TypeUtils.castToString(get("mainqu.cliDesc"));
        }

        public long getCusId() {
            Long value = TypeUtils.castToLong(get("mainqu.cusId"));
            return value != null ? value : 0;
        }

        public String getManDesc() {
            return TypeUtils.castToString(get("mainqu.manDesc"));
        }

        public double getAmount() {
            Double value = TypeUtils.castToDouble(get("mainqu.amount"));
            return value != null ? value : 0;
        }

        public double getVatPer() {
            Double value = TypeUtils.castToDouble(get("mainqu.vatPer"));
            return value != null ? value : 0;
        }
    }
}
