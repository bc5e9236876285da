package com.bralazo.beautyshow.bean;

import android.graphics.Bitmap;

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
    /**
     * A bitmap made on the device; not serialized.
     */
    private transient Bitmap bitmap;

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

    public Bitmap getBitmap() {
        return bitmap;
    }
}
