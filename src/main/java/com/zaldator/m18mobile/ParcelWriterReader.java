/*
 * Writes and reads versioned fields in an android Parcel, with each field framed by a header.
 * openField writes a placeholder size int and the field id, and closeFrame later patches in the
 * real size. skipToField reads these headers between readPosition and endPosition and jumps by
 * each stored size until it finds the wanted id. Child instances share the three reflection caches
 * and limit reading to the current field's range. Fields must be opened in the same order that
 * skipToField expects when reading them back.
 */
package com.zaldator.m18mobile;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.RestrictTo;
import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelWriterReader extends ParcelWriterBase {
    public final int endPosition;
    public final Parcel parcel;
    /**
     * Maps a field id to the parcel offset of its size placeholder, which closeFrame rewrites.
     */
    public final SparseIntArray positionMap;
    /**
     * Grows by two spaces for each child level.
     */
    public final String prefix;
    public int readPosition;
    public final int startPosition;
    public int lastPosition;
    public int lastTag;

    public ParcelWriterReader(Parcel parcel) {
        // Covers the parcel from its current position to its data size, with new empty caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    public ParcelWriterReader(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positionMap = new SparseIntArray();
        this.lastPosition = -1;
        this.readPosition = 0;
        this.lastTag = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public ParcelWriterBase createChild() {
        // Once skipToField has moved readPosition to the start of the next field, the child ends
        // there, which is the end of the current field. Before any skip it inherits the parent's
        // end.
        return new ParcelWriterReader(this.parcel, this.parcel.dataPosition(), this.readPosition == this.startPosition ? this.endPosition : this.readPosition, this.prefix + "  ", this.readCache, this.writeCache, this.parcelizerCache);
    }

    @Override
    public void writeBoolean(boolean z) {
        this.parcel.writeInt(z ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bArr) {
        // A null array is written as length -1, which readByteArray turns back into null.
        if (bArr != null) {
            this.parcel.writeInt(bArr.length);
            this.parcel.writeByteArray(bArr);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void closeFrame() {
        // Does nothing until a field has been opened. The stored size counts the size int and the
        // id int as well, e.g. a field opened at 100 with data ending at 120 gets 20 written at
        // 100.
        if (this.lastPosition >= 0) {
            int i = this.positionMap.get(this.lastPosition);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(i);
            this.parcel.writeInt(dataPosition - i);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public void writeString(String str) {
        this.parcel.writeString(str);
    }

    @Override
    public void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public void openField(int i) {
        // The previous field is closed before the new one starts, so each header is patched
        // exactly when its data ends.
        closeFrame();
        this.lastPosition = i;
        this.positionMap.put(this.lastPosition, this.parcel.dataPosition());
        writeInt(0);
        writeInt(i);
    }

    @Override
    public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bArr = new byte[readInt];
        this.parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public CharSequence readCharSequence() {
        return (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's class loader to resolve the Parcelable's class.
        return this.parcel.readParcelable(ParcelWriterReader.class.getClassLoader());
    }

    // Fields are ordered by the string form of their ids.
    @Override
    public boolean skipToField(int i) {
        // Each header step adds the stored size to readPosition, so readPosition lands on the next
        // header. After a match the parcel sits just past the id, ready for the value. The first
        // lastTag, -1, as "-1" sorts before any non-negative id, so the scan starts. Example of
        // string order: id 10 sorts before id 9.
        while (this.readPosition < this.endPosition) {
            if (this.lastTag == i) {
                return true;
            }
            if (String.valueOf(this.lastTag).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.readPosition);
            int readInt = this.parcel.readInt();
            this.lastTag = this.parcel.readInt();
            this.readPosition += readInt;
        }
        if (this.lastTag != i) {
            return false;
        }
        return true;
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }
}
