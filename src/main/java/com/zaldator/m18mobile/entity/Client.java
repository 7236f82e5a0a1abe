package com.zaldator.m18mobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer of the quotation: its id, code and description.
 */
public class Client implements Parcelable {
    private long id;
    private String code;
    private String desc;

    public Client() {
    }

    public Client(long id, String code, String desc) {
        this.id = id;
        this.code = code;
        this.desc = desc;
    }

    protected Client(Parcel in) {
        this(in.readLong(), in.readString(), in.readString());
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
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
