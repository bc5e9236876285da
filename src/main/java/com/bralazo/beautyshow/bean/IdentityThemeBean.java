package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A caller-id theme: its zip url and version, cover image and unlock score.
 */
public class IdentityThemeBean implements Serializable {
    private static final long serialVersionUID = 5182513832886728665L;

    private String id;
    private String title;
    private String img;
    private String url;
    private String version;
    private int lock;
    private int score;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getScore() {
        return score;
    }
}
