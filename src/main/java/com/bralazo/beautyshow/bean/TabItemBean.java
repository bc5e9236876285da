package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A bottom tab of the main page, kept as JSON by the splash.
 */
public class TabItemBean implements Serializable {
    private static final long serialVersionUID = 1050521141494289803L;

    // Read back by TabBarView from the stored JSON as "id" and "name".
    private String id;
    private String name;

}
