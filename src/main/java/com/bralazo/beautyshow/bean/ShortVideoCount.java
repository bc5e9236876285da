package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * The count of the user's short videos.
 */
public class ShortVideoCount implements Serializable {
    private static final long serialVersionUID = 6390364617955584047L;

    private int count;

    public int getCount() {
        return count;
    }
}
