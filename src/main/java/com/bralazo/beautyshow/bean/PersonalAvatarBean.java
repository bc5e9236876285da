package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * An avatar or answer type: a server item (icon, head, preview) or a local one with a drawable resource.
 */
public class PersonalAvatarBean implements Serializable {
    private static final long serialVersionUID = 3956957380441106266L;

    private String id;
    private String name;
    private String icon;
    private String head;
    private String preview;
    private int drawable;
    private int lock;
    private int score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getHead() {
        return head;
    }

    public String getPreview() {
        return preview;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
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

    public void setScore(int score) {
        this.score = score;
    }
}
