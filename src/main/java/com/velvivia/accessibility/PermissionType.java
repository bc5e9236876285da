package com.velvivia.accessibility;

/**
 * The permissions the app repairs: each has a value (the key passed between screens), a name and
 * its KindType group.
 */
public enum PermissionType {
    TYPE_NOTIFICATION_LISTENER(2, "通知使用权", KindType.TYPE_PHONE_CALL),
    TYPE_SELF_STARTUP(3, "自启动", KindType.TYPE_STARTUP),
    TYPE_PHONE_CALL(5, "电话权限", KindType.TYPE_PHONE_CALL),
    TYPE_ALLOW_NOTIFICATION(10, "允许通知", KindType.TYPE_STARTUP),
    TYPE_OVERLAY(12, "悬浮窗", KindType.TYPE_SCREEN_SHOW),
    TYPE_MANAGE_WRITE_SETTINGS(31, "修改系统设置", KindType.TYPE_PHONE_CALL),
    TYPE_LOCK_SCREEN_SHOW(32, "锁屏显示", KindType.TYPE_SCREEN_SHOW),
    TYPE_BACKGROUND_SHOW(100, "后台弹出界面", KindType.TYPE_SCREEN_SHOW);

    private final int value;
    private final String name;
    private final KindType kind;

    PermissionType(int value, String name, KindType kind) {
        this.value = value;
        this.name = name;
        this.kind = kind;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * The value of this permission's KindType.
     */
    public int getType() {
        return kind.getValue();
    }

    /**
     * The permission with this value, or null.
     */
    public static PermissionType valueOf(int value) {
        for (PermissionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
