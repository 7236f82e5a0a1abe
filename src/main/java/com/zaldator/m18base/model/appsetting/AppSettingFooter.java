package com.zaldator.m18base.model.appsetting;

/**
 * One field of a transaction screen: its name ("mainqu.cusId"), its lookup type ("tranno" for the
 * transaction number), its label and whether it may be edited.
 */
public class AppSettingFooter {
    private String fieldName;
    private String lookupType;
    private String dDesc;
    private boolean edit;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public String getdDesc() {
        return dDesc;
    }

    public void setdDesc(String dDesc) {
        this.dDesc = dDesc;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
