/*
 * Plain mutable holder for one server user's id, code, description and email; its setters store
 * any value, null included, unchanged.
 */
package com.zaldator.m18core.bean;

/**
 * A user of the ERP server.
 */
public class User {
    /**
     * A primitive long, so a user whose id was never set reads 0, not null.
     */
    private long id;
    private String code;
    private String desc;
    private String email;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
