package com.velvivia.accessibility;

import android.content.Context;

/**
 * Holds the application context for the permission classes; the app sets it once at start.
 */
public class PermissionManager2 {

    private static Context context;

    public static void init(Context context) {
        PermissionManager2.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
