package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * The count of liked videos.
 */
public class LikeBean implements Serializable {
    private static final long serialVersionUID = 5365749391392088512L;

    private int count;

    public int getCount() {
        return count;
    }
}
