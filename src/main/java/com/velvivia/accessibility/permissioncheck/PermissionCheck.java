package com.velvivia.accessibility.permissioncheck;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

/**
 * Reads a permission state from AppOpsManager by op code: 0 allowed, any other value not allowed,
 * -1 when the op cannot be read. Subclasses map the SDK's codes to their ROM's ops.
 */
public class PermissionCheck {

    protected final Context context;

    public PermissionCheck(Context context) {
        this.context = context;
    }

    public int getPermissionState(int op) {
        return checkOp(mapOp(op));
    }

    /**
     * The ROM's op code for the SDK's code.
     */
    protected int mapOp(int op) {
        return op;
    }

    protected int checkOp(int op) {
        if (context == null) {
            return -1;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) method.invoke(appOps, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            return -1;
        }
    }
}
