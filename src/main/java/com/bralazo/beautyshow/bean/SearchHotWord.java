package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A hot search word.
 */
public class SearchHotWord implements Serializable {
    private static final long serialVersionUID = 8838681121152269347L;

    private String title;

    public String getTitle() {
        return title;
    }
}
