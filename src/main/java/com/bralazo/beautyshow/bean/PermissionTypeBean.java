/*
 * Serializable group of AutoPermissionBean entries, tagged with an int permission type and an
 * isFix flag, all set and read through plain accessors.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

public class PermissionTypeBean implements Serializable {
    private int permissionType;
    /**
     * Null until setList is called.
     */
    private List<AutoPermissionBean> list;
    private boolean isFix;

    public int getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    public List<AutoPermissionBean> getList() {
        return list;
    }

    public void setList(List<AutoPermissionBean> list) {
        this.list = list;
    }

    public boolean isFix() {
        return isFix;
    }

    public void setFix(boolean fix) {
        isFix = fix;
    }
}
