package com.velvivia.accessibility.util;

import android.content.Context;

/**
 * Whether the app may show windows over other apps; vivo keeps its own switch.
 */
public class WindowPermissionChecker {

    public static boolean isGranted(Context context) {
        if (com.velvivia.accessibility.AccessibilityUtils.isVivoBrand()) {
            return com.velvivia.accessibility.util.permission.VivoPermission.isFloatWindowAllowedByProvider(context);
        }
        return PermissionChecker.canDrawOverlay(context);
    }
}
