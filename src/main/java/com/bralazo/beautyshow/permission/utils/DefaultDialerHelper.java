/*
 * Sends the user to the system screens for choosing the default phone app, checks whether this app
 * now holds that role, and can ask the system to make a named dialer package the default. It also
 * opens this app's details page and reports whether every permission in PermissionManager's list
 * passes PermissionChecker. Every launch is wrapped in try/catch, so a missing screen fails
 * without crashing the caller.
 */
package com.bralazo.beautyshow.permission.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;

import java.util.List;

public class DefaultDialerHelper {

    private static final String TAG = DefaultDialerHelper.class.getSimpleName() + " : %s";

    /**
     * 跳转到默认电话应用设置界面
     */
    public static void startDefaultDialerSettings(Context context) {
        // Only API 24 and higher do anything. API 24 itself opens the default-apps settings with
        // PermissionDialogActivity (key 99999) above it. API 25 and higher send
        // ACTION_CHANGE_DEFAULT_DIALER naming this app's package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getApplicationContext().getPackageName());

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                Intent intent1 = new Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                Intent intent2 = new Intent(context, PermissionDialogActivity.class);
                intent2.putExtra("permissionKey", 99999);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                Intent[] intents = new Intent[]{intent1, intent2};
                try {
                    context.startActivities(intents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 跳转到默认电话应用设置界面
     */
    public static void startDefaultDialerSettingsForResult(Activity context, int requestCode) {
        // Follows the same API split as startDefaultDialerSettings, but the settings screen is
        // opened for a result. On API 24, the dialog activity starts only if that first call did
        // not throw.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getApplicationContext().getPackageName());
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                Intent intent1 = new Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                Intent intent2 = new Intent(context, PermissionDialogActivity.class);
                intent2.putExtra("permissionKey", 99999);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                try {
                    context.startActivityForResult(intent1, requestCode);
                    context.startActivity(intent2);
                } catch (Exception e) {
                }
            } else {
                try {
                    context.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 查询是否成功设置默认电话应用
     */
    public static boolean isDefaultDialer(Context context) {
        // Returns true only on API 24 and higher, when TelecomManager exists and reports this
        // app's package as the default dialer. A null manager or an empty package name gives
        // false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                String packageName = telecomManager.getDefaultDialerPackage();
                if (!TextUtils.isEmpty(packageName)) {
                    return packageName.equals(context.getApplicationContext().getPackageName());
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置默认的电话应用
     */
    @TargetApi(23)
    public static void setDefaultDialer(Activity context, int requestCode) {
        // Huawei, Honor and Oppo brands (case-insensitive) get "com.android.contacts", and every
        // other brand gets "com.android.dialer", so the initial value is always replaced.
        String name = "com.android.contacts";
        if ((Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")
                || Build.BRAND.equalsIgnoreCase("oppo"))) {
            name = "com.android.contacts";
        } else {
            name = "com.android.dialer";
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            try {
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, name);
                context.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                // putExtra on the same key replaces the earlier package name. If this second
                // attempt also throws, a long toast tells the user where to set the phone app by
                // hand.
                try {
                    // 失败后换另一个拨号器包名重试
                    String comName = name.equals("com.android.contacts") ? "com.android.dialer" : "com.android.contacts";
                    intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, comName);
                    context.startActivityForResult(intent, requestCode);
                } catch (Exception ex) {
                    ToastUtils.showLongToast(context, "设置失败，请从系统的【应用管理->设置->默认应用设置->电话】位置进行设置");
                }
            }
        }
    }

    public static void openAppDetailSettings(Context context) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<this app's package>" URI, which points the details screen at this
        // app.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first permission whose checkAppOp result is not 0. An empty permission list
     * returns true.
     */
    public static boolean isAllPermissionsGranted() {
        List<PermissionType> permissions = PermissionManager.getPermissionList();
        PermissionChecker permissionChecker = new PermissionChecker(App.getAppContext());
        for (int i = 0; i < permissions.size(); i++) {
            int checkResult = permissionChecker.checkAppOp(permissions.get(i).getValue());
            if (checkResult != 0) {
                return false;
            }
        }
        return true;
    }
}
