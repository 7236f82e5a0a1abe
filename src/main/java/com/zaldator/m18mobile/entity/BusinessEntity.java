package com.zaldator.m18mobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business entity the user works in: its id, code and description.
 */
public class BusinessEntity implements Parcelable {
    private long id;
    private String code;
    private String desc;

    public BusinessEntity() {
    }

    public BusinessEntity(long id, String code, String desc) {
        this.id = id;
        this.code = code;
        this.desc = desc;
    }

    protected BusinessEntity(Parcel in) {
        this(in.readLong(), in.readString(), in.readString());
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

    /**
     * E.g. "Hong Kong Office (HK)".
     */
    public String getDescAndCode() {
        return desc + " (" + code + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeString(desc);
    }
}
