package com.zaldator.m18mobile.entity;

import android.os.Parcel;

/**
 * A business entity the user works in: its id, code and description.
 */
public class BusinessEntity extends CodedEntity {
    public BusinessEntity() {
    }

    public BusinessEntity(long id, String code, String desc) {
        super(id, code, desc);
    }

    protected BusinessEntity(Parcel in) {
        super(in);
    }

    public static final Creator<BusinessEntity> CREATOR = new Creator<BusinessEntity>() {
        @Override
        public BusinessEntity createFromParcel(Parcel in) {
            return new BusinessEntity(in);
        }

        @Override
        public BusinessEntity[] newArray(int size) {
            return new BusinessEntity[size];
        }
    };

    /**
     * E.g. "Hong Kong Office (HK)".
     */
    public String getDescAndCode() {
        return getDesc() + " (" + getCode() + ")";
    }
}
