package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * The accessibility rule file: its url and version.
 */
public class AccsibilityFileBean implements Serializable {
    private static final long serialVersionUID = 3965875329656804758L;

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
