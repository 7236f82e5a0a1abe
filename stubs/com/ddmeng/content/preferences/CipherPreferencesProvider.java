package com.ddmeng.content.preferences;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stand-in for the content-preferences library (com.ddmeng.content.preferences), which no registry
 * serves: a content provider keeping preferences files in one SQLite table, a row per key with its
 * value type and value. A URI names its file in its first path segment; the matcher that
 * createUriMatcher() builds tells which URIs are known. The library opens its store with the key
 * getStoreKey(); this stand-in's store is a plain database.
 */
public abstract class CipherPreferencesProvider extends ContentProvider {
    private static final String TABLE = "preferences";
    private static final String[] COLUMNS = {"_id", "key", "valueType", "value"};

    /** The provider's context, set at start. */
    public Context context;
    /** The matcher that createUriMatcher() builds. */
    public UriMatcher uriMatcher;
    /** The authority that getAuthority() gives. */
    public String authority;
    private SQLiteOpenHelper store;

    /** The key of the store. */
    public abstract String getStoreKey();

    /** The provider's authority, asked for at start. */
    public abstract String getAuthority();

    /** The matcher of the authority's URIs. */
    public abstract UriMatcher createUriMatcher();

    @Override
    public boolean onCreate() {
        context = getContext();
        authority = getAuthority();
        uriMatcher = createUriMatcher();
        store = new SQLiteOpenHelper(context, "content_preferences.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT NOT NULL,"
                        + " key TEXT NOT NULL, valueType TEXT, value TEXT, UNIQUE (file, key) ON CONFLICT REPLACE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String file(Uri uri) {
        if (uriMatcher.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    private static String where(String selection) {
        return TextUtils.isEmpty(selection) ? "file = ?" : "file = ? AND (" + selection + ")";
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = file(uri);
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private long put(SQLiteDatabase db, Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("file", file(uri));
        return db.insertOrThrow(TABLE, null, row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, put(store.getWritableDatabase(), uri, values));
    }

    /** Stores every row in one transaction, without going through insert. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase db = store.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                put(db, uri, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return valuesArray.length;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return store.getReadableDatabase().query(TABLE, projection == null ? COLUMNS : projection,
                where(selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return store.getWritableDatabase().update(TABLE, values, where(selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.getWritableDatabase().delete(TABLE, where(selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
