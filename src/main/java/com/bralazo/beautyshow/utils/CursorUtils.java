package com.bralazo.beautyshow.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Helpers for the ringtone rows of the media provider.
 */
public class CursorUtils {

    /**
     * Decides per column whether copyCursorToValues leaves it out: true skips the column.
     */
    public interface CursorValueFilter {
        boolean filter(String key, int index, Object value, ContentValues values);
    }

    /**
     * The row id at the end of a content uri, e.g. "12" for content://media/internal/audio/media/12.
     */
    public static String getIdFromUri(Uri uri) {
        return uri.getLastPathSegment();
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies the first row of uri into values, column by column, keeping each column's type.
     * Columns the filter skips are left out. Nothing is copied when the query finds no row.
     */
    public static void copyCursorToValues(ContentResolver resolver, Uri uri, ContentValues values, CursorValueFilter filter) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String key = cursor.getColumnName(i);
                Object value;
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = cursor.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    default:
                        value = null;
                        break;
                }
                if (filter != null && filter.filter(key, i, value, values)) {
                    continue;
                }
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Long) {
                    values.put(key, (Long) value);
                } else if (value instanceof Double) {
                    values.put(key, (Double) value);
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else {
                    values.put(key, (String) value);
                }
            }
        } finally {
            closeQuietly(cursor);
        }
    }
}
