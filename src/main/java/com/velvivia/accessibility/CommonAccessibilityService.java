package com.velvivia.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.velvivia.accessibility.checker.BasePermissionChecker;
import com.velvivia.accessibility.provider.PermissionIntentProvider;

/**
 * The accessibility service the app asks the user to turn on. Once connected it carries on a
 * pending permission request: it opens the settings screen of the next permission that is still
 * off, one at a time, each time it is asked to continue.
 */
public class CommonAccessibilityService extends AccessibilityService {

    private static CommonAccessibilityService instance;
    private static boolean requestFromApp;
    private static boolean pendingRequest;

    public static boolean isRunning() {
        return instance != null;
    }

    public static void setRequestFromApp(boolean fromApp) {
        requestFromApp = fromApp;
    }

    public static void setPendingRequest(boolean pending) {
        pendingRequest = pending;
    }

    /**
     * Opens the next permission that is off; with none left the request ends.
     */
    public static void continuePermissionRequest() {
        if (instance == null) {
            return;
        }
        BasePermissionChecker checker = new BasePermissionChecker(instance);
        for (PermissionType type : PermissionManager.getPermissionList()) {
            if (checker.checkAppOp(type.getValue()) != 0) {
                PermissionIntentProvider provider = PermissionManager.findIntentAction(type);
                if (provider != null) {
                    try {
                        instance.startActivity(provider.getIntent());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        pendingRequest = false;
        requestFromApp = false;
    }

    public static void startFix() {
        pendingRequest = true;
        continuePermissionRequest();
    }

    public static void continueFix() {
        if (pendingRequest) {
            continuePermissionRequest();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        if (requestFromApp && pendingRequest) {
            continuePermissionRequest();
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
