/*
 * A search row bound by SearchBean.parseArray, which fills these fields from the row's columns of
 * the same names and also keeps every column and the search's labels.
 */
package com.zaldator.m18base.model.searchbean.single;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * A transaction template: its id (0: none), code and description.
 */
public class Template extends SearchBean {
    private long id;
    private String tpCode;
    private String tpCesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTpCode() {
        return tpCode;
    }

    public void setTpCode(String tpCode) {
        this.tpCode = tpCode;
    }

    public String getTpCesc() {
        return tpCesc;
    }

    public void setTpCesc(String tpCesc) {
        this.tpCesc = tpCesc;
    }
}
