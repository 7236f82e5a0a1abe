package com.zaldator.m18mobile;

import com.zaldator.m18mobile.entity.SalesQuotation;

import java.util.HashMap;
import java.util.Map;

/**
 * Names an order's tables as the server's field names do: "mainqu" the header, "qut" the line
 * items, "qudisc" the charges.
 */
public class ModelFactory {

    public static Map<String, Object> create(SalesQuotation order) {
        Map<String, Object> tables = new HashMap<>();
        tables.put("mainqu", order.getOrderMain());
        tables.put("qut", order.getOrderFooter());
        tables.put("qudisc", order.getOrderCharge());
        return tables;
    }
}
