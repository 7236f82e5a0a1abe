/*
 * Carries one line item of a quotation between the server's JSON and the form's line list.
 * fastjson maps product, quantities, unit, price, discount, amounts, attachment flags and photos
 * by the "qut." names in their field annotations. The two temp descriptions carry no field
 * annotation; their getters and setters are marked so fastjson skips them in both directions.
 * Draft text typed in the dialog therefore stays out of what is sent, and reading JSON never fills
 * it.
 */
package com.zaldator.m18mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A line item of the quotation. The temp descriptions hold the text being edited in the
 * description dialog and are not sent. The server names each field with the table prefix "qut.".
 */
public class SalesQuotationFooter {
    /**
     * Ids are primitive longs, so a line with no product or unit in its JSON reads 0 for them.
     */
    @JSONField(name = "qut.proId")
    private long proId;
    @JSONField(name = "qut.proCode")
    private String proCode;
    @JSONField(name = "qut.bDesc")
    private String bDesc;
    @JSONField(name = "qut.dDesc")
    private String dDesc;
    /**
     * qty and qty1 are separate JSON keys; each keeps 0 when its key is absent.
     */
    @JSONField(name = "qut.qty")
    private double qty;
    @JSONField(name = "qut.qty1")
    private double qty1;
    @JSONField(name = "qut.unitId")
    private long unitId;
    @JSONField(name = "qut.unit1Code")
    private String unit1Code;
    /**
     * Starts as an empty list, so a line read without this key still returns a non-null list;
     * setUnitCodeList can still store null here.
     */
    @JSONField(name = "qut.unitCodeList")
    private List<String> unitCodeList = new ArrayList<>();
    @JSONField(name = "qut.up")
    private double up;
    @JSONField(name = "qut.disc")
    private double disc;
    @JSONField(name = "qut.amt")
    private double amt;
    @JSONField(name = "qut.preTaxAmt")
    private double preTaxAmt;
    @JSONField(name = "qut.withAttach")
    private boolean withAttach;
    @JSONField(name = "qut.amdaProductAttachment")
    private boolean amdaProductAttachment;
    /**
     * Has no initializer: it stays null until the JSON or setProPhoto supplies a list, so readers
     * must check for null before looping over photos.
     */
    @JSONField(name = "qut.proPhoto")
    private List<ProductPhoto> proPhoto;
    /**
     * The two draft fields have no JSONField on the field itself. The serialize=false and
     * deserialize=false flags sit on their getters and setters below.
     */
    private String bDescTemp;
    private String dDescTemp;

    public long getProId() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getBDesc() {
        return bDesc;
    }

    public void setBDesc(String bDesc) {
        this.bDesc = bDesc;
    }

    public String getDDesc() {
        return dDesc;
    }

    public void setDDesc(String dDesc) {
        this.dDesc = dDesc;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getQty1() {
        return qty1;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnit1Code() {
        return unit1Code;
    }

    public void setUnit1Code(String unit1Code) {
        this.unit1Code = unit1Code;
    }

    public List<String> getUnitCodeList() {
        return unitCodeList;
    }

    public void setUnitCodeList(List<String> unitCodeList) {
        this.unitCodeList = unitCodeList;
    }

    public double getUp() {
        return up;
    }

    public void setUp(double up) {
        this.up = up;
    }

    public double getDisc() {
        return disc;
    }

    public void setDisc(double disc) {
        this.disc = disc;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getPreTaxAmt() {
        return preTaxAmt;
    }

    public void setPreTaxAmt(double preTaxAmt) {
        this.preTaxAmt = preTaxAmt;
    }

    public boolean isWithAttach() {
        return withAttach;
    }

    public void setWithAttach(boolean withAttach) {
        this.withAttach = withAttach;
    }

    public boolean getAmdaProductAttachment() {
        return amdaProductAttachment;
    }

    public void setAmdaProductAttachment(boolean amdaProductAttachment) {
        this.amdaProductAttachment = amdaProductAttachment;
    }

    public List<ProductPhoto> getProPhoto() {
        return proPhoto;
    }

    public void setProPhoto(List<ProductPhoto> proPhoto) {
        this.proPhoto = proPhoto;
    }

    /**
     * Excluded from both writing and reading. A half-edited short description therefore never
     * leaves in the JSON, and parsing a response leaves the draft untouched.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getBDescTemp() {
        return bDescTemp;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setBDescTemp(String bDescTemp) {
        this.bDescTemp = bDescTemp;
    }

    /**
     * Same exclusion as the short-description draft. The committed text is held in dDesc, which is
     * the value that is serialized.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getDDescTemp() {
        return dDescTemp;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setDDescTemp(String dDescTemp) {
        this.dDescTemp = dDescTemp;
    }
}
