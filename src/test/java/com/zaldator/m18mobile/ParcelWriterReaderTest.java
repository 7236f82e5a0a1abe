/*
 * Writes three numbered fields (1, 2 and 4) into an Android Parcel with ParcelWriterReader, then
 * reads them through a second ParcelWriterReader over the same Parcel. The test expects
 * skipToField to find ids that are present, report a missing id as false, and never go back to an
 * id it has already passed.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterReaderTest {

    @Test
    public void writesFieldsAndReadsThemBackById() {
        Parcel parcel = Parcel.obtain();
        ParcelWriterReader writer = new ParcelWriterReader(parcel);
        writer.openField(1);
        writer.writeInt(42);
        writer.openField(2);
        writer.writeByteArray(null);
        writer.openField(4);
        writer.writeString("quotation");
        writer.writeBoolean(true);
        writer.closeFrame();

        // The reader starts at the parcel's current position, so the parcel must be rewound to 0
        // after writing.
        parcel.setDataPosition(0);
        ParcelWriterReader reader = new ParcelWriterReader(parcel);
        assertTrue(reader.skipToField(2));
        assertNull(reader.readByteArray());
        // No field 3 was written, so the skip reports false, and field 4 can still be reached
        // afterwards.
        assertFalse(reader.skipToField(3));
        assertTrue(reader.skipToField(4));
        assertEquals("quotation", reader.readString());
        assertTrue(reader.readBoolean());
        // Field 1 lies behind the current position, and the test expects false rather than a new
        // search from the start.
        assertFalse(reader.skipToField(1));
        parcel.recycle();
    }
}
