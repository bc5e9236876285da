/*
 * Static wrapper over one named, private SharedPreferences file. init stores the application
 * context and the file name, and every read or write goes through getPreferences, which throws
 * IllegalStateException until init has run with a non-empty name. getValue and putValue pick the
 * typed accessor from the runtime type of the default or the value, covering Boolean, String,
 * Integer, Float and Long.
 */
package com.bralazo.beautyshow.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

class PrefsHelper {

    private static Context appContext;
    private static String prefsName;

    public static void init(@NonNull Context context, @NonNull String name) {
        // Stores the application context rather than the passed one, so the helper does not hold
        // an activity.
        appContext = context.getApplicationContext();
        prefsName = name;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(@NonNull String key, T defaultValue) throws UnsupportedOperationException {
        SharedPreferences preferences = getPreferences();

        Object value;
        if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            value = preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else {
            throw new UnsupportedOperationException("Type not supported: " + defaultValue.getClass().getSimpleName());
        }

        // Because the accessor matched the default's type, the value has the same type as T.
        return (T) value;
    }

    /**
     * These use the defaults "", 0L, 0 and false for absent keys.
     */
    public static String getString(@NonNull String key) {
        return getValue(key, "");
    }

    public static long getLong(@NonNull String key) {
        return getValue(key, 0L);
    }

    public static int getInt(@NonNull String key) {
        return getValue(key, 0);
    }

    public static boolean getBoolean(@NonNull String key) {
        return getValue(key, false);
    }

    public static <T> void putValue(@NonNull String key, @NonNull T value) {

        SharedPreferences.Editor editor = getPreferences().edit();

        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            throw new UnsupportedOperationException("Type not supported: " + value.getClass().getSimpleName());
        }

        // apply() updates memory at once and writes to disk in the background, so reads right
        // after see the new value.
        editor.apply();
    }

    private static SharedPreferences getPreferences() {
        checkInitialized();
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static void checkInitialized() {
        // An empty name counts as uninitialized, just as a missing context does.
        if (appContext == null || TextUtils.isEmpty(prefsName)) {
            throw new IllegalStateException("The Prefs class is not initialized correctly.");
        }
    }
}
