/*
 * Checks whether the app's accessibility service is turned on, and sends the user to the system
 * accessibility settings when it is not, with a guide screen or toast alongside. When the service
 * is already on, the request either continues the service's own permission flow or posts an
 * EventPermissionFix on EventBus. Static state is shared across calls: guideDialog holds the popup
 * built by showDialogTask, and dismissGuide both cancels a queued task and closes that popup.
 * accessibilityReceiver only calls dismissGuide, which also unregisters the receiver, so one
 * broadcast closes the guide once.
 */
package com.bralazo.beautyshow.permission.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.event.EventPermissionFix;
import com.bralazo.beautyshow.permission.MainThreadHandler;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.permission.view.PermissionPopupView;
import com.bralazo.beautyshow.permission.view.PopupController;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.CommonAccessibilityService;
import com.velvivia.accessibility.PermissionType;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class AccessibilityPermission {

    public static String AUTO_BOOT_KEY = "auto_boot_status";
    public static String STATUS_KEY = "status";
    public static String BACKGROUND_KEY = "background";
    /**
     * Loaded once, when the class is first used, from a string-array resource. App.getAppContext()
     * must already return a context by then.
     */
    public static List<String> supportedPhoneBrands = Arrays.asList(App.getAppContext().getResources().getStringArray(R.array.support_phone_brands));

    private static PopupController guideDialog;

    /**
     * Builds the popup on the application context and keeps it in guideDialog so dismissGuide can
     * close it later. On MIUI with API 24 or higher, it switches the window type to
     * TYPE_SYSTEM_ALERT before showing.
     */
    private static Runnable showDialogTask = new Runnable() {
        @Override
        public void run() {
            PermissionPopupView popupView = new PermissionPopupView(App.getAppContext());
            guideDialog = popupView;
            if (RomChecks.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                popupView.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            guideDialog.show();
        }
    };


    /**
     * 判断辅助功能是否打开了
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // The setting is a colon-separated list of "package/class" entries. An entry counts only
        // if it exactly equals this app's package plus "/" plus the full class name of
        // CommonAccessibilityService. For example, in
        // "a/b:<pkg>/com.velvivia.accessibility.CommonAccessibilityService" the second entry
        // matches. An empty setting, no match, or any Throwable gives false.
        try {
            String service = context.getPackageName() + "/" + CommonAccessibilityService.class.getName();
            String settingsString = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(settingsString)) return false;

            String[] splitters = settingsString.split(":");
            if (splitters == null || splitters.length <= 0)
                return false;
            for (String s : splitters) {
                if (TextUtils.isEmpty(s)) continue;
                if (s.equals(service)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static void dismissGuide() {
        MainThreadHandler.handler.removeCallbacks(showDialogTask);
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        // Any exception from unregistering is ignored, so the method can be called when the
        // receiver is not registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
            }
        }
    }

    private static BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissGuide();
        }
    };

    /**
     * 请求辅助功能
     */
    public static void requestAccessibilityPermission(Context context) {
        // Both flags are set before the settings screen opens, so the service can tell that the
        // request came from the app. If the service is already on, vivo goes straight to
        // continuePermissionRequest. Other brands post event (99998, 0) when checkAppOp reports
        // the overlay op as granted (0), and continue the request otherwise.
        if (!isAccessibilityServiceEnabled(context)) {
            CommonAccessibilityService.setRequestFromApp(true);
            CommonAccessibilityService.setPendingRequest(true);
            openAccessibilitySettings(context);
        } else {
            if (AccessibilityUtils.isVivoBrand()) {
                CommonAccessibilityService.continuePermissionRequest();
            } else {
                boolean hasOverlayPermission = new PermissionChecker(App.getAppContext()).checkAppOp(PermissionType.TYPE_OVERLAY.getValue()) == 0;
                if (hasOverlayPermission) {
                    EventPermissionFix event = new EventPermissionFix(99998, 0);
                    EventBus.getDefault().post(event);
                } else {
                    CommonAccessibilityService.continuePermissionRequest();
                }
            }
        }
    }

    /**
     * 请求辅助功能
     */
    public static void requestAccessibilityPermission(Activity activity, int requestCode) {
        // Same decision path as the Context overload; only the settings screen is opened for a
        // result with requestCode.
        if (!isAccessibilityServiceEnabled(activity)) {
            CommonAccessibilityService.setRequestFromApp(true);
            CommonAccessibilityService.setPendingRequest(true);
            openAccessibilitySettingsForResult(activity, requestCode);
        } else {
            if (AccessibilityUtils.isVivoBrand()) {
                CommonAccessibilityService.continuePermissionRequest();
            } else {
                boolean hasOverlayPermission = new PermissionChecker(App.getAppContext()).checkAppOp(PermissionType.TYPE_OVERLAY.getValue()) == 0;
                if (hasOverlayPermission) {
                    EventPermissionFix event = new EventPermissionFix(99998, 0);
                    EventBus.getDefault().post(event);
                } else {
                    CommonAccessibilityService.continuePermissionRequest();
                }
            }
        }
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // && binds tighter than ||, so the extra NO_HISTORY and EXCLUDE_FROM_RECENTS flags go to
        // Oppo at any API level, or to Huawei at API 28 and higher.
        if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isHuaweiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // Below API 24 (and not on Oppo), settings open alone, and 800 ms later
        // showPermissionGuide is called with key 1012 and 20 * 1000 = 20000. Otherwise both
        // screens start together, with PermissionDialogActivity (key 1012) placed above settings.
        if (Build.VERSION.SDK_INT < 24 && !AccessibilityUtils.isOppoBrand()) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }

            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showPermissionGuide(App.getAppContext(), 1012, 20 * 1000);
                }
            }, 800);
        } else {
            Intent intent1 = new Intent(context, PermissionDialogActivity.class);
            intent1.putExtra("permissionKey", 1012);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            Intent[] intents = new Intent[]{intent, intent1};
            try {
                context.startActivities(intents);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same branches as openAccessibilitySettings, but settings open through startActivityForResult
     * so the caller's onActivityResult gets requestCode.
     */
    public static void openAccessibilitySettingsForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isHuaweiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (Build.VERSION.SDK_INT < 24 && !AccessibilityUtils.isOppoBrand()) {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
            }

            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showPermissionGuide(App.getAppContext(), 1012, 20 * 1000);
                }
            }, 800);
        } else {
            Intent intent1 = new Intent(activity, PermissionDialogActivity.class);
            intent1.putExtra("permissionKey", 1012);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The two screens are started as separate calls; if the first throws, the dialog
            // activity is not started either.
            try {
                activity.startActivityForResult(intent, requestCode);
                activity.startActivity(intent1);
            } catch (Exception e) {
            }
        }
    }

}
