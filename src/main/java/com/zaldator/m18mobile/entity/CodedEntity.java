/*
 * Base for records known by id, code and description that pass between Android components in a
 * Parcel. Each subclass supplies a CREATOR and a Parcel constructor that delegates to the one
 * here.
 */
package com.zaldator.m18mobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A record of the ERP known by its id, code and description, as it travels in a Parcel.
 */
public abstract class CodedEntity implements Parcelable {
    private long id;
    private String code;
    private String desc;

    public CodedEntity() {
    }

    public CodedEntity(long id, String code, String desc) {
        this.id = id;
        this.code = code;
        this.desc = desc;
    }

    protected CodedEntity(Parcel in) {
        // Reads a long, then two strings, in exactly the order writeToParcel writes them. If one
        // order changes without the other, code and description are swapped or the id is misread.
        this(in.readLong(), in.readString(), in.readString());
    }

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
