package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A music category.
 */
public class MusicCateEntity implements Serializable {
    private static final long serialVersionUID = 557380681191578132L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
