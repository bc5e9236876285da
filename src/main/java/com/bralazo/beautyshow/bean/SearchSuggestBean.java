package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A search suggestion.
 */
public class SearchSuggestBean implements Serializable {
    private static final long serialVersionUID = 5916497446257569881L;

    private String text;

    public String getText() {
        return text;
    }
}
