package com.zaldator.m18core.bean;

/**
 * The account that signs in: its user code.
 */
public class Account {
    private String code;

    public Account(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
