package com.zaldator.m18mobile.entity;

import java.io.Serializable;

/**
 * What a save or a mail returns. Code 0: saved, with the order's id, code, type and description;
 * any other code: failed, with errorDesc and, for a record locked by another user, lockatorMess.
 * A mail sets pass and message.
 */
public class SaveResult implements Serializable {
    private int code;
    private long orderId;
    private String orderCode;
    private String tranType;
    private String infoDesc;
    private String errorDesc;
    private String lockatorMess;
    private boolean pass;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getInfoDesc() {
        return infoDesc;
    }

    public void setInfoDesc(String infoDesc) {
        this.infoDesc = infoDesc;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getLockatorMess() {
        return lockatorMess;
    }

    public void setLockatorMess(String lockatorMess) {
        this.lockatorMess = lockatorMess;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
