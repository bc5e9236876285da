package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * An edge-flash style with its unlock score.
 */
public class MarginalFlashBean implements Serializable {
    private static final long serialVersionUID = 5500666402170143951L;

    private String id;
    private String img;
    private String url;
    private int lock;
    private int score;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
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
