package com.velvivia.accessibility.permissioncheck;

import android.content.Context;

/**
 * MIUI keeps auto-start, lock-screen show and background start as its own app ops.
 */
public class XiaomiPermissionCheck extends PermissionCheck {

    public XiaomiPermissionCheck(Context context) {
        super(context);
    }

    @Override
    protected int mapOp(int op) {
        switch (op) {
            case 4:
                return 10008; // 自启动
            case 32:
                return 10020; // 锁屏显示
            case 100:
                return 10021; // 后台弹出界面
            default:
                return op;
        }
    }
}
