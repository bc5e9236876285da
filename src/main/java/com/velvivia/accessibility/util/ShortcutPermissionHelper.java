package com.velvivia.accessibility.util;

import com.velvivia.accessibility.util.permission.VivoPermission;

/**
 * Whether the launcher lets the app add shortcuts. Only vivo reports it; elsewhere the state is
 * unknown (null).
 */
public class ShortcutPermissionHelper {

    private static ShortcutPermissionHelper instance;

    public static synchronized ShortcutPermissionHelper getInstance() {
        if (instance == null) {
            instance = new ShortcutPermissionHelper();
        }
        return instance;
    }

    public PermissionState getPermissionState() {
        if (com.velvivia.accessibility.AccessibilityUtils.isVivoBrand()) {
            return new PermissionState(!VivoPermission.isShortcutPermissionDenied());
        }
        return null;
    }

    public static class PermissionState {
        private final boolean granted;

        PermissionState(boolean granted) {
            this.granted = granted;
        }

        public boolean isGranted() {
            return granted;
        }
    }
}
