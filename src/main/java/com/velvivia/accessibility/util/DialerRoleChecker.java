package com.velvivia.accessibility.util;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

/**
 * Whether this app holds the dialer role (Android 10 and up) or is the default dialer.
 */
public class DialerRoleChecker {

    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_DIALER);
        }
        return PermissionChecker.isDefaultDialer(context);
    }
}
