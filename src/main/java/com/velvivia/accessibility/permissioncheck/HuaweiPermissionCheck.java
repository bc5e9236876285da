package com.velvivia.accessibility.permissioncheck;

import android.content.Context;

/**
 * Huawei ROMs keep these permissions in the standard app ops.
 */
public class HuaweiPermissionCheck extends PermissionCheck {

    public HuaweiPermissionCheck(Context context) {
        super(context);
    }
}
