package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * What is known of a number: how many marked it and as what.
 */
public class PhoneInfo implements Serializable {
    private static final long serialVersionUID = 5234327459162675120L;

    private String markType;
    private int markCount;

    public String getMarkType() {
        return markType;
    }

    public int getMarkCount() {
        return markCount;
    }
}
