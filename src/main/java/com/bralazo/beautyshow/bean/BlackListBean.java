package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A blacklisted number with its name.
 */
public class BlackListBean implements Serializable {
    private static final long serialVersionUID = 7674918311415852851L;

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
