/*
 * Carries one charge or discount row of a quotation between the server's JSON and the form.
 * fastjson maps each field by the "qudisc." name in its JSONField annotation, so renaming a Java
 * field leaves the JSON key unchanged.
 */
package com.zaldator.m18mobile.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A charge or discount of the quotation: its account, "C" (charge) or "D" (discount), rate and
 * amount. The server names each field with the table prefix "qudisc.".
 */
public class SalesQuotationCharge {
    @JSONField(name = "qudisc.accId")
    private long accId;
    @JSONField(name = "qudisc.accCode")
    private String accCode;
    @JSONField(name = "qudisc.accDesc")
    private String accDesc;
    /**
     * Keeps the letter exactly as sent; no code in this class checks it against "C" or "D".
     */
    @JSONField(name = "qudisc.c_d")
    private String c_d;
    /**
     * The rate and amount are primitive doubles, so a row whose JSON lacks either key keeps 0 for
     * it.
     */
    @JSONField(name = "qudisc.discRate")
    private double discRate;
    @JSONField(name = "qudisc.amt")
    private double amt;

    public long getAccId() {
        return accId;
    }

    public void setAccId(long accId) {
        this.accId = accId;
    }

    public String getAccCode() {
        return accCode;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public String getAccDesc() {
        return accDesc;
    }

    public void setAccDesc(String accDesc) {
        this.accDesc = accDesc;
    }

    public String getC_d() {
        return c_d;
    }

    public void setC_d(String c_d) {
        this.c_d = c_d;
    }

    public double getDiscRate() {
        return discRate;
    }

    public void setDiscRate(double discRate) {
        this.discRate = discRate;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }
}
