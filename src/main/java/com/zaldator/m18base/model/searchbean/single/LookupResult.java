package com.zaldator.m18base.model.searchbean.single;

import com.zaldator.m18base.model.searchbean.base.SearchBean;

/**
 * A transaction found by a search or just saved: its id, code and description.
 */
public class LookupResult extends SearchBean {
    private long stId;
    private String stCode;
    private String stDesc;

    public long getStId() {
        return stId;
    }

    public void setStId(long stId) {
        this.stId = stId;
    }

    /**
     * The transaction's id, the key it is loaded and deleted by: the same as getStId.
     */
    public long getKeyId() {
        return stId;
    }

    public String getStCode() {
        return stCode;
    }

    public void setStCode(String stCode) {
        this.stCode = stCode;
    }

    public String getStDesc() {
        return stDesc;
    }

    public void setStDesc(String stDesc) {
        this.stDesc = stDesc;
    }
}
