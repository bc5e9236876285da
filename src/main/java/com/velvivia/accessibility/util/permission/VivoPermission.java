/*
 * Reads vivo permission state and finds vivo permission screens for the running package. Settings
 * come from vivo and iqoo content providers, where rows are matched by the app's package name and
 * a state column is compared with a fixed value. Most provider failures are caught and turned into
 * a default answer instead of an exception. The OS check reads the ro.vivo.os.build.display.id
 * system property through reflection. The installed com.iqoo.secure version code then chooses
 * which settings activity buildPermissionIntent targets, and a candidate is kept only if the
 * package manager can resolve it.
 */
package com.velvivia.accessibility.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.velvivia.accessibility.PermissionManager2;
import com.velvivia.accessibility.config.PermissionLoader;

import java.lang.reflect.InvocationTargetException;

public class VivoPermission {
    /**
     * Answers from the OS check alone: true on any Funtouch build, with no provider query.
     */
    public static boolean isFloatWindowPermitted() {
        return isFloatWindowSupported();
    }

    public static boolean isFloatWindowSupported() {
        return isFuntouchOs();
    }

    /**
     * Scans every row of the iqoo float window provider. Returns true only for a row whose pkgname
     * exactly equals this app's package and whose currentlmode is 0. A null cursor, a failed query
     * or an error while reading gives false.
     */
    public static boolean isFloatWindowAllowedByProvider(Context context) {
        if (context == null) {
            context = PermissionManager2.getContext();
        }
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp"), null, null, null, null);
            if (cursor == null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
                int currentMode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                if (!TextUtils.isEmpty(packageName) && packageName.compareTo(context.getPackageName()) == 0 && currentMode == 0) {
                    cursor.close();
                    return true;
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Queries the vivo permission provider and then the iqoo provider for this package, reading
     * currentmode from the first and currentlmode from the second, since state is indexed in step
     * with uris. Returns false as soon as the first row holds 1 or reading it throws an Exception.
     * A provider that cannot be queried, returns null or has no row is skipped, so with neither
     * provider present the result is true.
     */
    public static boolean checkBackgroundPermission(Context context) {
        Uri[] uris = new Uri[]{Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps"), Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")};
        String[] state = new String[]{"currentmode", "currentlmode"};
        int i = 0;
        while (i < uris.length) {
            try {
                Cursor cursor = context.getContentResolver().query(uris[i], null, "pkgname=?", new String[]{context.getPackageName()}, null);
                if (cursor != null) {
                    try {
                        if (cursor.getCount() != 0 && cursor.moveToNext()
                                && cursor.getInt(cursor.getColumnIndex(state[i])) == 1) {
                            cursor.close();
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cursor.close();
                        return false;
                    } catch (Throwable th) {
                    }
                    cursor.close();
                }
                i++;
            } catch (Exception e) {
                // skip a provider that cannot be queried
                i++;
            }
        }
        return true;
    }

    /**
     * Denied means the launcher reported 0; the fallback value 3 counts as not denied.
     */
    public static boolean isShortcutPermissionDenied() {
        return getShortcutPermission() == 0;
    }

    /**
     * Scans launcher favorites for rows whose intent string starts with this package name and
     * keeps the low four bits of their shortcutPermission. The result is 3 when the query fails,
     * returns null or no row matches. A 0 stops the scan, otherwise the last matching row wins;
     * for example a stored 19 (binary 10011) gives 19 & 15 = 3.
     */
    public static int getShortcutPermission() {
        Context context = PermissionManager2.getContext();
        int shortcutPermission = 3;
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.bbk.launcher2.settings/favorites?notify=false"), null, null, null, null);
            if (cursor == null) {
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return shortcutPermission;
        }
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String intentUri = cursor.getString(cursor.getColumnIndex("intent"));
                int sp = cursor.getInt(cursor.getColumnIndex("shortcutPermission"));
                if (!TextUtils.isEmpty(intentUri) && intentUri.startsWith(context.getPackageName())) {
                    shortcutPermission = sp & 15;
                }
                if (shortcutPermission == 0) {
                    break;
                }
                cursor.moveToNext();
            }
            cursor.close();
            return shortcutPermission;
        } catch (Exception e) {
            e.printStackTrace();
            return shortcutPermission;
        } catch (Throwable th) {
            return shortcutPermission;
        }
    }

    /**
     * Chooses the activity by com.iqoo.secure version. For 4xx or 5xx codes it tries the iqoo
     * PurviewTabActivity, then the vivo PurviewTabActivity, then SoftPermissionDetailActivity with
     * this package in the packagename extra. A 2xx code opens MainGuideActivity and any other code
     * opens MainActivity. The final check returns null if no activity can handle the chosen
     * intent.
     */
    public static Intent buildPermissionIntent(Context context) {
        Intent intent = new Intent();
        if (isLegacyPermissionOs(context)) {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.safeguard.PurviewTabActivity");
            if (!canResolveIntent(context, intent)) {
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
                if (!canResolveIntent(context, intent)) {
                    intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                    intent.putExtra("packagename", context.getPackageName());
                }
            }
        } else if (isSecureVersion2xx(context)) {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity");
        } else {
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
        }
        if (!canResolveIntent(context, intent)) {
            intent = null;
        }
        return intent;
    }

    public static Intent resolvePermissionIntent(Context context, Intent intent) {
        // The caller's intent comes back unchanged unless context and intent are both non-null and
        // PermissionLoader.sdkInt is -1 or 20. Only then is it replaced by buildPermissionIntent,
        // which may return null.
        return (context == null || !(PermissionLoader.sdkInt == -1 || PermissionLoader.sdkInt == 20) || intent == null) ? intent : buildPermissionIntent(context);
    }

    public static boolean isLegacyPermissionOs(Context context) {
        return isSecureVersion4xx(context) || isSecureVersion5xx(context);
    }

    /**
     * Scales the range by digit count: six digits must lie in 400000..499999, five in
     * 40000..49999, four in 4000..4999 and three in 400..499. So 412345 and 4501 count but 520000
     * does not. Codes below 100, including -1 for a missing package, and codes of seven or more
     * digits give false.
     */
    public static boolean isSecureVersion4xx(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int secureCode = getPackageVersionCode(context, "com.iqoo.secure");
        if (secureCode >= 100000) {
            if (400000 > secureCode || secureCode >= 500000) {
                return false;
            }
            return true;
        } else if (secureCode >= 10000) {
            if (40000 > secureCode || secureCode >= 50000) {
                return false;
            }
            return true;
        } else if (secureCode >= 1000) {
            if (4000 > secureCode || secureCode >= 5000) {
                return false;
            }
            return true;
        } else if (secureCode < 100 || 400 > secureCode || secureCode >= 500) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same digit-count scheme as isSecureVersion4xx with leading digit 5, so 50012 or 512
     * count.
     */
    public static boolean isSecureVersion5xx(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int secureCode = getPackageVersionCode(context, "com.iqoo.secure");
        if (secureCode >= 100000) {
            if (500000 > secureCode || secureCode >= 600000) {
                return false;
            }
            return true;
        } else if (secureCode >= 10000) {
            if (50000 > secureCode || secureCode >= 60000) {
                return false;
            }
            return true;
        } else if (secureCode >= 1000) {
            if (5000 > secureCode || secureCode >= 6000) {
                return false;
            }
            return true;
        } else if (secureCode < 100 || 500 > secureCode || secureCode >= 600) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only three- and four-digit ranges are tested: 200..299 or 2000..2999 count. Any code of 1000
     * or more outside 2000..2999, such as 25000, gives false.
     */
    public static boolean isSecureVersion2xx(Context context) {
        if (!isFuntouchOs()) {
            return false;
        }
        int secureCode = getPackageVersionCode(context, "com.iqoo.secure");
        if (secureCode >= 1000) {
            if (2000 > secureCode || secureCode >= 3000) {
                return false;
            }
            return true;
        } else if (secureCode < 100 || 200 > secureCode || secureCode >= 300) {
            return false;
        } else {
            return true;
        }
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        // Only activities that accept the default category count.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            // Gives -1 when the package is missing or the lookup throws, and each version check
            // treats -1 as no match.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isFuntouchOs() {
        String osName = getVivoOsVersion();
        // A missing or unreadable property yields the empty default and so false; otherwise this
        // is a case-insensitive substring match on funtouch.
        return !TextUtils.isEmpty(osName) && osName.toLowerCase().contains("funtouch");
    }

    private static String getVivoOsVersion() {
        return getSystemProperty("ro.vivo.os.build.display.id", "");
    }

    private static String getSystemProperty(String property, String defaultValue) {
        try {
            // android.os.SystemProperties is hidden from the public SDK, so its static get(String,
            // String) is found and invoked by reflection; the receiver argument is ignored for a
            // static method.
            Class clz = Class.forName("android.os.SystemProperties");
            return (String) clz.getMethod("get", new Class[]{String.class, String.class}).invoke(clz, new Object[]{property, defaultValue});
        } catch (ClassNotFoundException e) {
            return defaultValue;
        } catch (NoSuchMethodException e2) {
            return defaultValue;
        } catch (IllegalAccessException e3) {
            return defaultValue;
        } catch (InvocationTargetException e4) {
            return defaultValue;
        }
    }

    /**
     * Reads this package's currentstate from the start_bg_activity provider. The result is true
     * only when a row exists and its value is 0; a missing row, another value or an error gives
     * false.
     */
    public static boolean isStartBgActivityAllowed(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity"), new String[]{"currentstate"}, "pkgname=?", new String[]{context.getPackageName()}, null);
            cursor.moveToFirst();
            if (cursor == null || cursor.getCount() <= 0 || cursor.getInt(0) != 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return false;
            }
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Asks the vivo permissionmanager provider first and, only if that query returns null, the
     * iqoo provider with the same selection. currentstate 0 in the first row means allowed, while
     * no row, another value or an exception gives false.
     */
    public static boolean isLockScreenActionAllowed(Context context) {
        boolean allowed = true;
        Cursor cursor = null;
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
        String[] projection = new String[]{"currentstate"};
        try {
            cursor = context.getContentResolver().query(uri, projection, "pkgname=?", new String[]{context.getPackageName()}, null);
            if (cursor == null) {
                cursor = context.getContentResolver().query(Uri.parse("content://com.iqoo.secure.provider.secureprovider/control_locked_screen_action"), projection, "pkgname=?", new String[]{context.getPackageName()}, null);
            }
            cursor.moveToFirst();
            if (cursor == null || cursor.getCount() <= 0 || cursor.getInt(0) != 0) {
                allowed = false;
            }
            if (cursor != null) {
                cursor.close();
            }
            return allowed;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }
}
