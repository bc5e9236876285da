package com.velvivia.accessibility.permissioncheck;

import android.content.Context;

import com.velvivia.accessibility.util.permission.VivoPermission;

/**
 * vivo reports background start through its permission provider.
 */
public class VivoPermissionCheck extends PermissionCheck {

    public VivoPermissionCheck(Context context) {
        super(context);
    }

    @Override
    public int getPermissionState(int op) {
        if (op == 100) {
            return VivoPermission.isStartBgActivityAllowed(context) ? 0 : 1;
        }
        return super.getPermissionState(op);
    }
}
