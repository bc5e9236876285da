package com.kq.atad.scene.lock.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Preferences helper class.
 */
public class Prefs {

    /**
     * The application context.
     */
    private static Context appContext;

    /**
     * The preferences name.
     */
    private static String prefsName;

    /**
     * Initializes the preference storage. Must be called before any other operation.
     *
     * @param context     The context; its application context is kept.
     * @param preference The used preferences name.
     */
    public static void init(@NonNull final Context context, @NonNull final String preference) {
        // Keeps the application context so the static field never holds an Activity.
        appContext = context.getApplicationContext();

        prefsName = preference;
    }

    /**
     * Gets a value from the preferences.
     *
     * @param key       The preferences key.
     * @param fetchType The default value that will be returned if no object is found with the provided name.
     * @param <T>       The preference type, corresponding to the type of the fetchType.
     * @return The object that was found or the provided default type if nothing was found.
     * @throws UnsupportedOperationException If the type of the fetchType is not supported.
     */
    public static <T> T get(@NonNull final String key, final T fetchType) throws UnsupportedOperationException {
        SharedPreferences preferences = getPreferences();

        Object result;

        // Dispatches on the default's runtime type. A null default matches no branch and throws
        // NullPointerException at getClass().
        if (fetchType instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) fetchType);
        } else if (fetchType instanceof String) {
            // A stored value whose type differs from the default's makes SharedPreferences throw
            // ClassCastException.
            result = preferences.getString(key, (String) fetchType);
        } else if (fetchType instanceof Integer) {
            result = preferences.getInt(key, (Integer) fetchType);
        } else if (fetchType instanceof Float) {
            result = preferences.getFloat(key, (Float) fetchType);
        } else if (fetchType instanceof Long) {
            result = preferences.getLong(key, (Long) fetchType);
        } else {
            throw new UnsupportedOperationException("Type not supported: " + fetchType.getClass().getSimpleName());
        }

        // Unchecked cast. T comes from the default, so an Integer default yields an Integer.
        return (T) result;
    }

    public static String getString(@NonNull final String key){
        // A missing key yields an empty string.
        return get(key,"");
    }

    /**
     * Puts a value into the preferences.
     *
     * @param key          The preferences key.
     * @param putType The value to be put into the preferences.
     * @param <T>     The preference type, corresponding to the type of the putType.
     * @throws UnsupportedOperationException If the type of the putType is not supported.
     */
    public static <T> void put(@NonNull final String key, @NonNull final T putType) {
        SharedPreferences.Editor editor = getPreferences().edit();

        if (putType instanceof Boolean) {
            editor.putBoolean(key, (Boolean) putType);
        } else if (putType instanceof String) {
            editor.putString(key, (String) putType);
        } else if (putType instanceof Integer) {
            editor.putInt(key, (Integer) putType);
        } else if (putType instanceof Float) {
            editor.putFloat(key, (Float) putType);
        } else if (putType instanceof Long) {
            editor.putLong(key, (Long) putType);
        } else {
            throw new UnsupportedOperationException("Type not supported: " + putType.getClass().getSimpleName());
        }

        // apply() writes to disk asynchronously, but get() in this process sees the new value at
        // once.
        editor.apply();
    }

    /**
     * Retrieves the shared preferences object.
     *
     * @throws IllegalStateException If the shared preferences has not been properly initialized.
     * @return The preferences.
     */
    private static SharedPreferences getPreferences() throws IllegalStateException {
        checkInitialized();
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static void checkInitialized() {
        // An empty name counts as uninitialized, the same as a null context.
        if (appContext == null || TextUtils.isEmpty(prefsName)) {
            throw new IllegalStateException("The Prefs class is not initialized correctly.");
        }
    }
}
