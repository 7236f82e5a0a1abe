package com.zaldator.m18base.model.erp;

import java.util.Map;

/**
 * A module's settings for one business entity: why it may not be used (empty when it may), whether
 * the system alone assigns transaction codes, and the values a new transaction starts with, by
 * field name ("mainqu.curId"). The line items show quantities, unit prices and amounts in their
 * decimal places; unit price and discount may be edited, and the discount seen, where the
 * settings say so.
 */
public class ModuleSetting {
    private String accessMessage;
    private boolean sysAssignOnly;
    private Map<String, Object> defaultDataMap;
    private int qtyDecimal;
    private int upDecimal;
    private int amtDecimal;
    private boolean upEditable;
    private boolean discEditable;
    private boolean discVisible;

    public String getAccessMessage() {
        return accessMessage;
    }

    public void setAccessMessage(String accessMessage) {
        this.accessMessage = accessMessage;
    }

    public boolean isSysAssignOnly() {
        return sysAssignOnly;
    }

    public void setSysAssignOnly(boolean sysAssignOnly) {
        this.sysAssignOnly = sysAssignOnly;
    }

    public Map<String, Object> getDefaultDataMap() {
        return defaultDataMap;
    }

    public void setDefaultDataMap(Map<String, Object> defaultDataMap) {
        this.defaultDataMap = defaultDataMap;
    }
    public int getQtyDecimal() {
        return qtyDecimal;
    }

    public void setQtyDecimal(int qtyDecimal) {
        this.qtyDecimal = qtyDecimal;
    }

    public int getUpDecimal() {
        return upDecimal;
    }

    public void setUpDecimal(int upDecimal) {
        this.upDecimal = upDecimal;
    }

    public int getAmtDecimal() {
        return amtDecimal;
    }

    public void setAmtDecimal(int amtDecimal) {
        this.amtDecimal = amtDecimal;
    }

    public boolean isUpEditable() {
        return upEditable;
    }

    public void setUpEditable(boolean upEditable) {
        this.upEditable = upEditable;
    }

    public boolean isDiscEditable() {
        return discEditable;
    }

    public void setDiscEditable(boolean discEditable) {
        this.discEditable = discEditable;
    }

    public boolean isDiscVisible() {
        return discVisible;
    }

    public void setDiscVisible(boolean discVisible) {
        this.discVisible = discVisible;
    }
}
