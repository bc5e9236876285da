package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * Where a theme puts the video, in dp.
 */
public class ThemePositionBean implements Serializable {
    private static final long serialVersionUID = 5368430586848198545L;

    private float left;
    private float top;
    private float width;
    private float height;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
