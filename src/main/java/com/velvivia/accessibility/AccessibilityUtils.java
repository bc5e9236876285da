package com.velvivia.accessibility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Brand checks from Build, and whether the permission service is connected.
 */
public class AccessibilityUtils {

    private static boolean brandIs(String name) {
        return Build.BRAND != null && Build.BRAND.toLowerCase().contains(name);
    }

    private static boolean manufacturerIs(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean isVivoBrand() {
        return brandIs("vivo");
    }

    public static boolean isOppoBrand() {
        return brandIs("oppo");
    }

    public static boolean isXiaomiBrand() {
        return brandIs("xiaomi") || brandIs("redmi");
    }

    public static boolean isHuaweiDevice() {
        return manufacturerIs("huawei") || brandIs("honor");
    }

    public static boolean isMeizuManufacturer() {
        return manufacturerIs("meizu");
    }

    public static boolean isXiaomiManufacturer() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isSamsungManufacturer() {
        return manufacturerIs("samsung");
    }

    /**
     * Whether CommonAccessibilityService is connected.
     */
    public static boolean isAccessibilityEnabled() {
        return CommonAccessibilityService.isRunning();
    }

    /**
     * Without the accessibility service the app cannot answer or end calls by gesture.
     */
    public static boolean lacksGesturePermission() {
        return !isAccessibilityEnabled();
    }

    /**
     * Whether the phone permissions (state and call) are missing.
     */
    public static boolean lacksCallPermission() {
        Context context = PermissionManager2.getContext();
        return context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The phone permissions and the overlay, which the call screen needs.
     */
    public static boolean hasBasicPermission() {
        Context context = PermissionManager2.getContext();
        return !lacksCallPermission()
                && new com.velvivia.accessibility.checker.BasePermissionChecker(context).checkAppOp(PermissionType.TYPE_OVERLAY.getValue()) == 0;
    }
}
