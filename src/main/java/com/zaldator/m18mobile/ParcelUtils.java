package com.zaldator.m18mobile;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    /**
     * Copies a parcelable through a parcel into the class of the creator, so an extra written by
     * another class with the same parcel layout becomes one of this app's entities.
     */
    public static <T> T fromParcelable(Parcelable parcelable, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
