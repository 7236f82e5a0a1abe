package com.zaldator.m18mobile;

import android.content.ContentResolver;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

/**
 * Permission probe: deletes from the raw contacts, matching no row: a write that changes nothing.
 */
public final class WriteContactsCheck {
    private final ContentResolver resolver;

    public WriteContactsCheck(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public boolean test() throws Throwable {
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, BaseColumns._ID + " = ?", new String[]{"-1"});
        return true;
    }
}
