/*
 * A plain bean for one app from the server's list: a code, a description and an Android package
 * string, each set and read back unchanged, with no checks on any value.
 */
package com.zaldator.m18core.bean;

/**
 * An app that can open modules, as the server lists it.
 */
public class App {
    private String appCode;
    private String appDesc;
    private String androidPackage;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }
}
