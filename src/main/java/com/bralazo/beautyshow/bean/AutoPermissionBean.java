package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * One permission to repair: its type value, name, description, icon and status (0, 1 or 2 as the adapters read it).
 */
public class AutoPermissionBean implements Serializable {
    private static final long serialVersionUID = 3741603982383516983L;

    private int type;
    private String name;
    private String desc;
    private int iconRes;
    private int status;
    private boolean hasFixed;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasFixed() {
        return hasFixed;
    }

    public void setHasFixed(boolean hasFixed) {
        this.hasFixed = hasFixed;
    }
}
