package com.zaldator.m18mobile;

import com.zaldator.m18mobile.entity.BusinessEntity;

/**
 * Posted when a business entity is chosen in a picker; the request code tells whose picker it was.
 */
public class BusinessEntitySelectEvent {
    private final int requestCode;
    private final BusinessEntity businessEntity;

    public BusinessEntitySelectEvent(int requestCode, BusinessEntity businessEntity) {
        this.requestCode = requestCode;
        this.businessEntity = businessEntity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }
}
