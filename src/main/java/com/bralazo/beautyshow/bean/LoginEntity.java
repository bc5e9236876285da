package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * The signed-in user as AppSettings stores it (JSON).
 */
public class LoginEntity implements Serializable {
    private static final long serialVersionUID = 2080241222855773941L;

    private String token;
    private String nick;
    private String icon;
    private String gender;
    private String year;

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }

    public String getIcon() {
        return icon;
    }

    public String getGender() {
        return gender;
    }

    public String getYear() {
        return year;
    }
}
