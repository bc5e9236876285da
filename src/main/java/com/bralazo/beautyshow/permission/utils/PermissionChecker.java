/*
 * Reports whether a permission type counts as granted, using 0 for granted and -1 (or the base
 * checker's own non-zero value) for not granted. Self-startup on non-vivo devices, phone calls,
 * and lock-screen display on Meizu depend only on flags stored in AppSettings. Every other case
 * asks BasePermissionChecker first and falls back to the matching AppSettings flag only when the
 * base check does not return 0.
 */
package com.bralazo.beautyshow.permission.utils;

import android.content.Context;

import com.bralazo.beautyshow.cache.AppSettings;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.checker.BasePermissionChecker;

public class PermissionChecker extends BasePermissionChecker {

    public PermissionChecker(Context context) {
        super(context);
    }

    @Override
    public int checkAppOp(int value) {
        // Branch order matters: phone-call values are answered here, and for lock-screen display
        // only Meizu devices take the third branch. Self-startup reaches the fallback chain only
        // on vivo, and lock-screen display only on non-Meizu devices.
        if(value == PermissionType.TYPE_SELF_STARTUP.getValue() && !AccessibilityUtils.isVivoBrand() ) {
            return AppSettings.isSelfStart() ? 0 : -1;
        } else if(value == PermissionType.TYPE_PHONE_CALL.getValue() ) {
            return AppSettings.isCanPhoneCall() ? 0 : -1;
        } else if( value == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() && AccessibilityUtils.isMeizuManufacturer())  {
            return AppSettings.isLockScreenShow() ? 0 : -1;
        } else {
            // Types with no AppSettings flag below keep the base checker's non-zero result
            // unchanged.
            int checkedValue = super.checkAppOp(value);
            if (checkedValue == 0) {
                return checkedValue;
            }
            if (PermissionType.TYPE_OVERLAY.getValue() == value) {
                checkedValue = AppSettings.isCanOverlay() ? 0 : -1;
            } else if (PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() == value) {
                checkedValue = AppSettings.isNotificationListener() ? 0 : -1;
            }   else if(PermissionType.TYPE_SELF_STARTUP.getValue() == value)   {
                checkedValue = AppSettings.isSelfStart() ? 0 : -1;
            }   else if(PermissionType.TYPE_ALLOW_NOTIFICATION.getValue() == value)   {
                checkedValue = AppSettings.isAllowNotification() ? 0 : -1;
            }   else if(PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue() == value)   {
                checkedValue = AppSettings.isSystemSet() ? 0 : -1;
            }   else if(PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() == value)   {
                checkedValue = AppSettings.isLockScreenShow() ? 0 : -1;
            }   else if(PermissionType.TYPE_BACKGROUND_SHOW.getValue() == value)   {
                checkedValue = AppSettings.isBackgroundShow() ? 0 : -1;
            }   else if(PermissionType.TYPE_PHONE_CALL.getValue() == value)   {
                checkedValue = AppSettings.isCanPhoneCall() ? 0 : -1;
            }
            return checkedValue;

        }
    }
}
