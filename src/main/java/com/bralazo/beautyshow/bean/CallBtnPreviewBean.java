package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * An answer-button style: preview image (or a local bitmap), the images for the up and off buttons, and its unlock score.
 */
public class CallBtnPreviewBean implements Serializable {
    private static final long serialVersionUID = 968196408185819179L;

    private String id;
    private String name;
    private String preUrl;
    private String upUrl;
    private String offUrl;
    private int score;
    private boolean lock;
    private transient android.graphics.Bitmap bitmap;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreUrl() {
        return preUrl;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public String getOffUrl() {
        return offUrl;
    }

    public int getScore() {
        return score;
    }

    public boolean isLock() {
        return lock;
    }

    public transient android.graphics.Bitmap getBitmap() {
        return bitmap;
    }
}
