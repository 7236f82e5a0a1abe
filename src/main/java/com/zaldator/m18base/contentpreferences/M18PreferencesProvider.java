/*
 * Serves preferences through a content provider and stores their values encrypted. For URIs that
 * match code 2 or 3, insert, bulkInsert and update encrypt the "value" entry with CryptoUtils
 * before the superclass stores it. A query for those codes decrypts each row and re-encrypts it
 * with RsaUtils under the caller key taken from the URI, then returns the rows in a fresh
 * MatrixCursor. Other codes pass through unchanged. onCreate loads the key through ProviderSetup
 * before the superclass starts, getAuthority checks the authority against the package, and
 * createUriMatcher sets up the single AccessResolver that every override matches against.
 */
package com.zaldator.m18base.contentpreferences;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ddmeng.content.preferences.CipherPreferencesProvider;
import com.zaldator.m18base.R;
import com.zaldator.m18mobile.AccessResolver;
import com.zaldator.m18mobile.CryptoUtils;
import com.zaldator.m18mobile.PackageUtils;
import com.zaldator.m18mobile.PreferencesBackend;
import com.zaldator.m18mobile.PreferencesCursor;
import com.zaldator.m18mobile.Projection;
import com.zaldator.m18mobile.ProviderSetup;
import com.zaldator.m18mobile.RsaUtils;

public class M18PreferencesProvider extends CipherPreferencesProvider {

    /**
     * Null until createUriMatcher runs. Every override calls match on it.
     */
    public AccessResolver accessResolver;

    @Override
    public String getStoreKey() {
        // If CryptoUtils.getKey throws, the exception is printed and an empty string is returned
        // instead of a key.
        try {
            return CryptoUtils.getKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getAuthority() {
        // The authority resource must equal the one PackageUtils derives from the package name;
        // otherwise an IllegalStateException explains the build line to add.
        String authority = context.getString(R.string.m18_content_preferences_authority);
        // Startup fails unless the authority resource equals PackageUtils.getAuthority(packageName), so
        // a misconfigured build cannot register this provider.
        if (!authority.equals(PackageUtils.getAuthority(context.getPackageName()))) {
            throw new IllegalStateException("The illegal provider authority is set up in your app. \n Other M18 apps will fail to query the data from your app. \n Please add the line: \n ==================================================================================================\n  resValue \"string\", \"m18_content_preferences_authority\", \"${applicationId}.content.preferences\" \n ==================================================================================================\n in your build.gradle file");
        }
        return authority;
    }

    @Override
    public PreferencesBackend createUriMatcher() {
        // Built from the superclass's authority field.
        AccessResolver accessResolver = new AccessResolver(authority);
        // The same instance is kept in the field and in uriMatcher, so URI matching and the backend
        // share one resolver.
        this.accessResolver = accessResolver;
        uriMatcher = accessResolver;
        return accessResolver;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] valuesArray) {
        // For codes 2 and 3, each ContentValues in the array is encrypted in place before the
        // superclass inserts the batch. Rows for other codes are stored as given.
        int matchCase = accessResolver.match(uri);
        switch (matchCase) {
            case 2:
            case 3:
                for (ContentValues values : valuesArray) {
                    encryptValues(values);
                }
                break;
        }
        return super.bulkInsert(uri, valuesArray);
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Encrypts the value in place for codes 2 and 3 only, then lets the superclass insert it.
        int matchCase = accessResolver.match(uri);
        switch (matchCase) {
            case 2:
            case 3:
                encryptValues(values);
                break;
        }
        return super.insert(uri, values);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The superclass query runs first. A null cursor, or a code other than 2 or 3, is returned
        // as it is.
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            int matchCase = accessResolver.match(uri);
            switch (matchCase) {
                case 2:
                case 3:
                    PreferencesCursor preferencesCursor = new PreferencesCursor(cursor);
                    MatrixCursor matrixCursor = new MatrixCursor(Projection.COLUMNS);
                    try {
                        String path = accessResolver.getCallerKey(uri);
                        // An empty caller key gives null. The finally block still closes both
                        // source cursors.
                        if (TextUtils.isEmpty(path)) {
                            return null;
                        }
                        // An empty result returns a MatrixCursor that has the columns but no rows.
                        if (preferencesCursor.moveToFirst()) {
                            do {
                                matrixCursor.addRow(buildRow(preferencesCursor, path));
                            } while (preferencesCursor.moveToNext());
                        }
                        return matrixCursor;
                    } catch (Exception e) {
                        // A value that cannot be decrypted returns null, as an empty path does.
                        e.printStackTrace();
                        matrixCursor.close();
                        return null;
                    } finally {
                        // Runs on every exit path, including the early returns, so the source
                        // cursors are closed once their rows have been copied. The MatrixCursor
                        // returned does not depend on them.
                        preferencesCursor.close();
                        cursor.close();
                    }
            }
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same rule as insert: the value is encrypted only for codes 2 and 3.
        int matchCase = accessResolver.match(uri);
        switch (matchCase) {
            case 2:
            case 3:
                encryptValues(values);
                break;
        }
        return super.update(uri, values, selection, selectionArgs);
    }

    /**
     * Changes only the "value" entry, in place. A missing or empty value is left as it is, so
     * nothing is encrypted for it.
     */
    public final void encryptValues(ContentValues values) {
        String value = values.getAsString("value");
        if (!TextUtils.isEmpty(value)) {
            values.put("value", CryptoUtils.encrypt(value));
        }
    }

    /**
     * The column order must be id, key, valueType, value to match Projection.COLUMNS, or
     * MatrixCursor.addRow throws IllegalArgumentException.
     */
    public final Object[] buildRow(PreferencesCursor preferencesCursor, String path) throws Exception {
        long id = preferencesCursor.getId();
        String key = preferencesCursor.getKey();
        String valueType = preferencesCursor.getValueType();
        String value = CryptoUtils.decrypt(preferencesCursor.getValue());
        // Two steps: CryptoUtils.decrypt first, then RsaUtils.encryptWithKey keyed by the URI path.
        value = RsaUtils.encryptWithKey(path, value);
        return new Object[] { id, key, valueType, value };
    }

    @Override
    public boolean onCreate() {
        // The key is loaded before super.onCreate, so it is in place before the superclass starts.
        ProviderSetup.loadKey(getContext());
        return super.onCreate();
    }

}
