/*
 * Plain holder for a product taken onto a transaction line: its id, code, short and detail
 * descriptions, unit id and code, and unit price. It has no annotations or logic.
 */
package com.zaldator.m18mobile.entity;

/**
 * A product as a transaction line takes it: code, descriptions, unit and unit price.
 */
public class TranProduct {
    /**
     * The id, unit id and unit price are primitives, so an unset value reads as 0. The text fields
     * stay null until set.
     */
    private long id;
    private String proCode;
    private String bDesc;
    private String dDesc;
    private long unitId;
    private String unitCode;
    private double up;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public double getUp() {
        return up;
    }

    public void setUp(double up) {
        this.up = up;
    }
}
