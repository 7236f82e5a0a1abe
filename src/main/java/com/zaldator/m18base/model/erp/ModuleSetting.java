package com.zaldator.m18base.model.erp;

import java.util.Map;

/**
 * A module's settings for one business entity: why it may not be used (empty when it may), whether
 * the system alone assigns transaction codes, and the values a new transaction starts with, by
 * field name ("mainqu.curId").
 */
public class ModuleSetting {
    private String accessMessage;
    private boolean sysAssignOnly;
    private Map<String, Object> defaultDataMap;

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
}
