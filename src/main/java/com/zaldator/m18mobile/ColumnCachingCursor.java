package com.zaldator.m18mobile;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

/** A cursor wrapper that caches column index lookups. */
public abstract class ColumnCachingCursor extends CursorWrapper {

  public final HashMap<String, Integer> columnIndexCache;

  public ColumnCachingCursor(Cursor cursor) {
    super(cursor);
    // A capacity of 4/3 of the column count keeps all columns under the 0.75 load factor. For
    // example, 9 columns give 12, which holds 9.
    columnIndexCache = new HashMap<>(4 * cursor.getColumnCount() / 3, 0.75f);
  }

  /** Returns the cached index of the given column. */
  public int getCachedColumnIndex(String columnName) {
    Integer index = columnIndexCache.get(columnName);
    if (index == null) {
      // An unknown column name throws from getColumnIndexOrThrow and is never cached.
      index = getColumnIndexOrThrow(columnName);
      columnIndexCache.put(columnName, index);
    }
    return index;
  }

  /** Gets the long value if not null when reading the given column. */
  public Long getLongOrNull(String columnName) {
    int columnIndex = getCachedColumnIndex(columnName);
    if (isNull(columnIndex)) {
      return null;
    }
    return getLong(columnIndex);
  }

  /** Gets the String value if not null when reading the given column. */
  public String getStringOrNull(String columnName) {
    int columnIndex = getCachedColumnIndex(columnName);
    if (isNull(columnIndex)) {
      return null;
    }
    return getString(columnIndex);
  }
}
