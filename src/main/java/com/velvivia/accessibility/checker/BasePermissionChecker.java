package com.velvivia.accessibility.checker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.velvivia.accessibility.PermissionType;

/**
 * Asks the system for the permissions it can report. Self-start, lock-screen show and background
 * show have no system query and count as not granted here; subclasses add what they store.
 */
public class BasePermissionChecker implements IPermissionChecker {

    protected final Context context;

    public BasePermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public int checkAppOp(int value) {
        boolean granted = false;
        if (value == PermissionType.TYPE_OVERLAY.getValue()) {
            granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        } else if (value == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
            granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
        } else if (value == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()) {
            String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
            granted = !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
        } else if (value == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
            granted = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (value == PermissionType.TYPE_PHONE_CALL.getValue()) {
            granted = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        }
        return granted ? 0 : -1;
    }
}
