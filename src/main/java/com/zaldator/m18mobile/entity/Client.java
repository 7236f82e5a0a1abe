/*
 * Holds a customer as a CodedEntity. Android rebuilds it from a Parcel through CREATOR, which
 * calls the Parcel constructor; that constructor reads id, code and description in the order
 * CodedEntity.writeToParcel wrote them.
 */
package com.zaldator.m18mobile.entity;

import android.os.Parcel;

/**
 * A customer of the quotation: its id, code and description.
 */
public class Client extends CodedEntity {
    public Client() {
    }

    public Client(long id, String code, String desc) {
        super(id, code, desc);
    }

    protected Client(Parcel in) {
        super(in);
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
}
