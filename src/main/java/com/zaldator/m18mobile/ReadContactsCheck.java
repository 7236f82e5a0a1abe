package com.zaldator.m18mobile;

import android.content.Context;
import android.provider.ContactsContract;

/**
 * Permission probe: queries the contacts; false when no provider answers.
 */
public final class ReadContactsCheck {
    private final Context context;

    public ReadContactsCheck(Context context) {
        this.context = context;
    }

    public boolean test() throws Throwable {
        return ReadCalendarCheck.query(context, ContactsContract.Contacts.CONTENT_URI);
    }
}
