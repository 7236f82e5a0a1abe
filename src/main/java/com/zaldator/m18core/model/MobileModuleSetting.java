/*
 * Mutable holder for one mobile menu entry, set and read only through its getters and setters. No
 * setter checks a value or updates another field, so the app fields keep whatever was last set,
 * even when openInOther is false.
 */
package com.zaldator.m18core.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A module of the mobile menu. One opened in another app names that app (appCode) with its launch
 * settings; its description and package come from the app list.
 */
public class MobileModuleSetting {
    private String code;
    private String desc;
    /**
     * Primitive, so a setting never set reads false.
     */
    private boolean openInOther;
    private String appCode;
    private String urlScheme;
    /**
     * The getter returns this same object, so a change made through it alters this setting too.
     */
    private JSONObject extras;
    /**
     * Not derived from appCode here; stays null until its setter is called.
     */
    private String appDesc;
    private String appPackage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isOpenInOther() {
        return openInOther;
    }

    public void setOpenInOther(boolean openInOther) {
        this.openInOther = openInOther;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
