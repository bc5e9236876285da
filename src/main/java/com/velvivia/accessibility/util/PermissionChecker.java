/*
 * Answers whether the app holds various system permissions and roles. Each answer comes from
 * platform APIs, from helper checkers, or from a manufacturer-specific PermissionCheck chosen once
 * by a lazily created singleton. checkPermission maps integer permission codes onto these checks,
 * returning 3 for granted and 2 for not granted. The special-device result is cached in static
 * state after the first call.
 */
package com.velvivia.accessibility.util;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.velvivia.accessibility.PermissionManager2;
import com.velvivia.accessibility.util.prefs.PermissionPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class PermissionChecker {

    /**
     * Chosen in the constructor by manufacturer and used by every op-based check. A state of 0
     * from getPermissionState means allowed.
     */
    private com.velvivia.accessibility.permissioncheck.PermissionCheck permissionHelper;
    public static int permissionState;
    private static PermissionChecker instance;

    /**
     * Created on first use, and the constructor reads PermissionManager2.getContext(), so that
     * context must be available before the first call.
     */
    public static PermissionChecker getInstance() {
        if (instance == null) {
            synchronized (PermissionChecker.class) {
                if (instance == null) {
                    instance = new PermissionChecker();
                }
            }
        }

        return instance;
    }

    public PermissionChecker() {
        Context context = PermissionManager2.getContext();
        // The manufacturer is lower-cased and matched by substring in this order, and the first
        // match wins. Any other manufacturer gets the base PermissionCheck.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.getDefault());

        if (manufacturer.contains("huawei")) {
            permissionHelper = new com.velvivia.accessibility.permissioncheck.HuaweiPermissionCheck(context);
        } else if (manufacturer.contains("oppo")) {
            permissionHelper = new com.velvivia.accessibility.permissioncheck.OppoPermissionCheck(context);
        } else if (manufacturer.contains("vivo") || manufacturer.contains("bbk")) {
            permissionHelper = new com.velvivia.accessibility.permissioncheck.VivoPermissionCheck(context);
        } else if (manufacturer.contains("xiaomi")) {
            permissionHelper = new com.velvivia.accessibility.permissioncheck.XiaomiPermissionCheck(context);
        } else {
            permissionHelper = new com.velvivia.accessibility.permissioncheck.PermissionCheck(context);
        }
    }

    public boolean isOpAllowed(int op) {
        return permissionHelper.getPermissionState(op) == 0;
    }

    /**
     * write settings permission
     */
    public static boolean canWriteSettings(Context context) {
        // A null context gives false. Below Android M the result stays true without asking the
        // system.
        boolean writeable = true;
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            writeable = Settings.System.canWrite(context);
        }

        return writeable;
    }

    /**
     * Whether this app is the default dialer.
     */
    public static boolean isDefaultDialer(Context context) {
        // Below Android M this is always false. Otherwise it is true only when the telecom service
        // exists and reports this app's package as the default dialer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return null != telecomManager && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Whether this app is the default dialer.
     */
    public static boolean isDefaultDialerApp(Context context) {

        // Runs the same check as isDefaultDialer. checkPermission sends code 1011 here and code
        // 101 to isDefaultDialer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return null != telecomManager && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Notification Permission
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat NMC = NotificationManagerCompat.from(context);
        return NMC.areNotificationsEnabled();
    }

    public static boolean isDefaultDialerRole(Context context) {
        return DialerRoleChecker.isGranted(context);
    }

    /**
     * shortcut permission
     */
    public static boolean isShortcutPermissionGranted() {
        ShortcutPermissionHelper.PermissionState state = ShortcutPermissionHelper.getInstance().getPermissionState();
        // A null state from the helper counts as not granted.
        return null != state && state.isGranted();
    }

    /**
     * notification listener permission
     *
     * @param packageName package to look for; this app's package when empty
     */
    public static boolean isNotificationListenerEnabled(Context context, String packageName) {
        try {
            String packageName_ = context.getPackageName();
            String contentResolver = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            // An empty or null packageName is replaced by this app's own package before the
            // lookup.
            if (TextUtils.isEmpty(packageName)) {
                packageName = packageName_;
            }
            // Granted when the package name appears anywhere in the setting's text. A missing
            // setting or any exception gives false.
            return contentResolver != null && contentResolver.contains(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * auto-start permission
     */
    public static boolean isAutoStartEnabled() {
        // Either the helper allows op 4 or the stored "zen_permission_auto_start" flag is set. The
        // flag defaults to false when absent.
        return getInstance().isOpAllowed(4) || PermissionPreferences.getInstance(PermissionManager2.getContext()).getBoolean("zen_permission_auto_start", false);
    }

    /**
     * draw over other apps Permission
     */
    public static boolean canDrawOverlay(Context context) {
        // Before API 23 there is no runtime overlay permission, so this always returns true.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static boolean isWindowPermissionGranted(Context context) {
        return WindowPermissionChecker.isGranted(context);
    }

    /**
     * usage stats Permission
     */
    public static boolean isUsageAccessGranted(Context context) {
        return hasUsageStatsPermission(context);
    }

    public static boolean isBackgroundPermitted() {
        // Same test as isOpAllowed(100), but it returns false instead of failing when no helper
        // was created.
        return getInstance().permissionHelper != null && getInstance().permissionHelper.getPermissionState(100) == 0;
    }

    public static boolean isPermissionGranted(Context context) {
        return getInstance().permissionHelper != null && getInstance().permissionHelper.getPermissionState(32) == 0;
    }

    // 0 = not yet checked, 1 = regular device, 2 = special device
    private static int checkState;

    public static boolean isSpecialDevice() {
        // After the first call, checkState holds 1 or 2, so the model lookups run only once.
        if (0 != checkState) {
            return 2 == checkState ? true : false;
        }

        // For example, a model "E2303" lower-cases to "e2303", which is in the list, and "Coolpad
        // 8675" contains "coolpad". Both give 2. Any other model gives 1.
        checkState = (isInModelList() || isCoolpadDevice()) ? 2 : 1;
        return 2 == checkState ? true : false;
    }

    private static final HashSet<String> restrictedModels;

    static {
        restrictedModels = new HashSet<>(Arrays.asList("e2303", "e2306", "e2353", "e2312", "e2333", "e2363"));
    }

    private static boolean isInModelList() {
        return restrictedModels.contains(Build.MODEL.toLowerCase());
    }

    private static boolean isCoolpadDevice() {
        return Build.MODEL.toLowerCase().contains("coolpad");
    }

    /**
     * Checks usage access: special devices query usage stats directly,
     * all others check the app op.
     */
    public static boolean hasUsageStatsPermission(Context mContext) {
        boolean granted = true;
        // The version check comes before the null check, so below Lollipop even a null context
        // returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        boolean opAllowed = false;
        if (mContext == null) {
            return false;
        }
        if (isSpecialDevice()) {
            long currentTimeMillis = System.currentTimeMillis();
            // Queries usage stats over a window as long as the current uptime, ending now. Any
            // result other than null or the shared empty list counts as granted.
            List<UsageStats> queryUsageStats = ((UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE)).queryUsageStats(4, currentTimeMillis - SystemClock.uptimeMillis(), currentTimeMillis);
            if (queryUsageStats == null || queryUsageStats == Collections.EMPTY_LIST) {
                granted = false;
            }
            return granted;
        }
        AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        int myUid = android.os.Process.myUid();
        // Only MODE_ALLOWED for this app's uid and package counts. Any other mode, such as
        // MODE_DEFAULT or MODE_IGNORED, returns false.
        if (AppOpsManager.MODE_ALLOWED == appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, myUid, mContext.getPackageName())) {
            opAllowed = true;
        }
        return opAllowed;
    }

    /*
     * Check if the permission is allowed
     *
     * @param permissionType permission type
     * @param defaultValue   value returned for types that are not checked here
     * @return 3 if granted, 2 if not
     */
    public static int checkPermission(Context context, int permissionType, int defaultValue) {
        // Each known code is reduced to 3 when granted and 2 when not. Codes 1, 101 and 1011 use
        // three different dialer checks.
        switch (permissionType) {
            case 1:
                return isDefaultDialerRole(context) ? 3 : 2;
            case 2:
                return isNotificationListenerEnabled(context, "") ? 3 : 2;
            case 3:
                // The preferences are reloaded first, so the stored auto-start flag reflects the
                // latest saved value. Code 32 reloads them for the same reason.
                PermissionPreferences.getInstance(context).reload(context);
                boolean success = isAutoStartEnabled();
                return success ? 3 : 2;
            case 4:
                return isUsageAccessGranted(context) ? 3 : 2;
            case 10:
                return isNotificationEnabled(context) ? 3 : 2;
            case 11:
                return isShortcutPermissionGranted() ? 3 : 2;
            case 12:
                return isWindowPermissionGranted(context) ? 3 : 2;
            case 13:
                // From API 23 the caller's defaultValue is returned unchecked. Below 23,
                // canDrawOverlay always returns true, so this case yields 3.
                if (Build.VERSION.SDK_INT >= 23) {
                    return defaultValue;
                }
                return canDrawOverlay(context) ? 3 : 2;
            case 31:
                return canWriteSettings(context) ? 3 : 2;
            case 32:
                PermissionPreferences.getInstance(context).reload(context);
                return isPermissionGranted(context) ? 3 : 2;
            case 100:
                return isBackgroundPermitted() ? 3 : 2;
            case 101:
                return isDefaultDialer(context) ? 3 : 2;
            case 1011:
                return isDefaultDialerApp(context) ? 3 : 2;
            default:
                // Unknown codes, such as 5, return defaultValue unchanged.
                return defaultValue;
        }
    }
}
