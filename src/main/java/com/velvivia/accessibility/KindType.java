package com.velvivia.accessibility;

/**
 * The groups the repair screens show permissions in; PermissionType.getType() names the group of
 * each permission.
 */
public enum KindType {
    TYPE_DEFAULT_CALL(1, "默认拨号"),
    TYPE_SCREEN_SHOW(2, "来电秀显示"),
    TYPE_STARTUP(3, "自启动"),
    TYPE_PHONE_CALL(4, "电话权限");

    private final int value;
    private final String name;

    KindType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * The group with this value, or null.
     */
    public static KindType valueOf(int value) {
        for (KindType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
