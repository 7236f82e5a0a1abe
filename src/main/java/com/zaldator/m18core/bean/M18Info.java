package com.zaldator.m18core.bean;

/**
 * The M18 information that UserInfoCache keeps as JSON: what the login's answer tells of the
 * server.
 */
public class M18Info {
    /**
     * The key of CipherUtil for the transaction calls.
     */
    private String cipherKey;

    public String getCipherKey() {
        return cipherKey;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }
}
