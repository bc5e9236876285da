package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A ringtone search suggestion; type 1 or 2 picks its icon.
 */
public class SuggestEntity implements Serializable {
    private static final long serialVersionUID = 1328320887535867595L;

    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
