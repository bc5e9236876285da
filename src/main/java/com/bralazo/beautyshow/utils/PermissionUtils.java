package com.bralazo.beautyshow.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only one pending request in static fields. A new request replaces the previous target and
 * callback, so only the latest caller gets results.
 */
public class PermissionUtils {
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * -1 means no request went through the system. onRequestPermissionsResult ignores every result
     * while it is -1.
     */
    private static int requestCode = -1;
    private static Object pendingTarget;
    private static PermissionCallback callback;

    /**
     * Entry point for an Activity.
     */
    public static void requestPermissions(Activity fromActivity, int code, String[] perms, PermissionCallback callback) {
        requestFor(fromActivity, code, perms, callback);
    }

    public static void clearState() {
        pendingTarget = null;
        callback = null;
    }

    //request for permission using Activity or Fragment, requires Api_23 above.
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestFor(Object from, int code, String[] perms,
                                   PermissionCallback _callback) {
        if (from == null) {
            return;
        }
        // pendingTarget is stored before checkCaller runs, so even a rejected caller replaces it
        // before the exception.
        pendingTarget = from;
        checkCaller(from);
        callback = _callback;

        // When everything is already granted, onGranted runs synchronously and requestCode keeps
        // its old value.
        if (hasPermissions(getContextFrom(from), perms)){
            if (callback != null) {
                callback.onGranted();
            }
        } else{
            // Only the permissions still denied are put in the system request.
            List<String> denied = getDeniedPermissions(getContextFrom(from), perms);if(denied.size()>0){
            requestCode = code;
            if (from instanceof Activity) {
                ((Activity) from).requestPermissions(denied.toArray(new String[denied.size()]),
                        code);
            } else if (from instanceof Fragment) {
                ((Fragment) from).requestPermissions(denied.toArray(new String[denied.size()]),
                        code);
            } else if (from instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) from).requestPermissions(
                        denied.toArray(new String[denied.size()]), code);
            } else {
                // checkCaller has already limited the caller to the three handled types. The reset
                // keeps later results ignored.
                requestCode = -1;
            }
        }
        }
    }

    /**
     * A Fragment resolves to its host Activity, which is null while the Fragment is detached. Any
     * other object is cast to Activity.
     */
    private static Context getContextFrom(Object obj) {
        if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        } else if (obj instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) obj).getActivity();
        } else {
            return (Activity) obj;
        }
    }

    /**
     * you can call this function in onRequestPermissionsResult() from activity or fragment
     * to check out whether permission get grant.
     *
     * */
    public static void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Results with a different code are ignored. An empty grantResults array counts as
        // granted, because allGranted finds nothing denied. requestCode is not reset, so the same
        // code delivered again fires the callback again.
        if (requestCode != -1) {
            if (code == requestCode) {
                boolean granted = allGranted(grantResults);
                if (granted) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (callback != null) {
                        callback.onDenied();
                    }
                }
            }
        }
    }

    /**
     * The name BaseActivity calls; the same as onRequestPermissionsResult.
     */
    public static void handlePermissionResult(int code, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(code, permissions, grantResults);
    }

    /**
     * Any value other than PERMISSION_GRANTED fails the check.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true without checking. An
     * empty permission list also returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (isMarshmallowOrLater()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager
                        .PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Has no API-level guard. requestFor reaches it only after hasPermissions found a denial.
     */
    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager
                    .PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Framework Fragments, support Fragments and Activities pass; anything else throws.
     */
    private static void checkCaller(Object obj) {
        if (obj == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }
        boolean isActivityCaller = obj instanceof Activity;
        boolean isSupportFragmentCaller = obj instanceof android.support.v4.app.Fragment;
        boolean isFragmentCaller = obj instanceof Fragment;
        if (!isActivityCaller && !isSupportFragmentCaller && !isFragmentCaller) {
            throw new IllegalArgumentException("Caller must be " +
                    "an Activity or a Fragment");
        }
    }


    private static boolean isMarshmallowOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * A missing service, a missing method or any reflection or invocation error yields false, so
     * errors read as not allowed.
     */
    public static boolean isOpAllowed(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            // checkOp is hidden API, so it is called by reflection
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            // op 24: system alert window
            arrayOfObject[0] = Integer.valueOf(24);
            // Outside a binder call this is this process's own uid.
            arrayOfObject[1] = Integer.valueOf(Binder.getCallingUid());
            arrayOfObject[2] = context.getPackageName();
            int m = ((Integer) method.invoke(object, arrayOfObject)).intValue();
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The secure setting is a colon-separated list of flattened component names. Any entry from
     * this package counts, whatever service it names. A null or empty setting means none are
     * enabled.
     */
    public static boolean isNotificationListenerEnabled(Context context) {

        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that fail to parse come back null and are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void ignore(Context context, String permission) {
    }

}
