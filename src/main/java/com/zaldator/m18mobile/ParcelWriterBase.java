package com.zaldator.m18mobile;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * The base of ParcelWriterReader, after androidx.versionedparcelable's VersionedParcel: the caches
 * that a parcel shares with its children, and the reads and writes of values framed by field ids.
 */
public abstract class ParcelWriterBase {
    public final ArrayMap<String, Method> readCache;
    public final ArrayMap<String, Method> writeCache;
    public final ArrayMap<String, Class> parcelizerCache;

    public ParcelWriterBase(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
                            ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /** A parcel over the data from the current position, sharing the caches. */
    public abstract ParcelWriterBase createChild();

    /** Starts the frame of a field; what follows is its value. */
    public abstract void openField(int fieldId);

    /** Ends the open frame. */
    public abstract void closeFrame();

    /** Moves to the value of a field, if the data holds it. */
    public abstract boolean skipToField(int fieldId);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] value);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);

    public abstract void writeInt(int value);

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    public abstract int readInt();
}
