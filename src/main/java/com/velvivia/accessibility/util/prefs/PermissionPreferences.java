package com.velvivia.accessibility.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The permission flags the SDK stores, such as "zen_permission_auto_start".
 */
public class PermissionPreferences {

    private static final String NAME = "permission_prefs";
    private static PermissionPreferences instance;
    private SharedPreferences preferences;

    private PermissionPreferences(Context context) {
        reload(context);
    }

    public static synchronized PermissionPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionPreferences(context);
        }
        return instance;
    }

    /**
     * Opens the store again, so flags written by another process are read.
     */
    public void reload(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
