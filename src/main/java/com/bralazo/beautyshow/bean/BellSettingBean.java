package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * One way to use a ringtone in the bell setting dialog.
 */
public class BellSettingBean implements Serializable {
    private static final long serialVersionUID = 5477197318101497525L;

    private int id;
    private String name;
    private int iconRes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
