package com.velvivia.accessibility.permissioncheck;

import android.content.Context;

/**
 * Oppo ROMs keep these permissions in the standard app ops.
 */
public class OppoPermissionCheck extends PermissionCheck {

    public OppoPermissionCheck(Context context) {
        super(context);
    }
}
