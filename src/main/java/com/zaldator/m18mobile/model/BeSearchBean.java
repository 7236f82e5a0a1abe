/*
 * Holds one business entity the user may pick: id, code, description and photo code, on top of
 * SearchBean. getDescAndCode builds its display text.
 */
package com.zaldator.m18mobile.model;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * A business entity the user may work in.
 */
public class BeSearchBean extends SearchBean {
    private long id;
    private String code;
    private String desc;
    private String photoCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getPhotoCode() {
        return photoCode;
    }

    public void setPhotoCode(String photoCode) {
        this.photoCode = photoCode;
    }

    /**
     * E.g. "Hong Kong Office (HK)".
     */
    public String getDescAndCode() {
        // Joins the fields as they are, so a null part prints as "null". For example, desc
        // "Office" with code null gives "Office (null)".
        return desc + " (" + code + ")";
    }
}
