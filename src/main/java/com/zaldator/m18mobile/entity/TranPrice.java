package com.zaldator.m18mobile.entity;

import java.util.Map;

/**
 * A product's price on a transaction line: unit price, discount in percent and the line amount,
 * with every field the server sent in keyValue.
 */
public class TranPrice {
    private long proId;
    private long unitId;
    private double up;
    private double disc;
    private double amt;
    private Map<String, Object> keyValue;

    public long getProId() {
        return proId;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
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

    public Map<String, Object> getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(Map<String, Object> keyValue) {
        this.keyValue = keyValue;
    }
}
