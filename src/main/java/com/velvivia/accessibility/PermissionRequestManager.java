package com.velvivia.accessibility;

/**
 * Lets the app cancel a permission request that CommonAccessibilityService is carrying on.
 */
public class PermissionRequestManager {

    private static PermissionRequestManager instance;

    public static synchronized PermissionRequestManager getInstance() {
        if (instance == null) {
            instance = new PermissionRequestManager();
        }
        return instance;
    }

    public void cancelRequest() {
        CommonAccessibilityService.setPendingRequest(false);
        CommonAccessibilityService.setRequestFromApp(false);
    }
}
