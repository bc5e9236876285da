package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A button of the discover page: a server icon or a local resource, and its two gradient colours.
 */
public class DydBtnBean implements Serializable {
    private static final long serialVersionUID = 2319724388333390735L;

    private String id;
    private String name;
    private String desc;
    private String icon;
    private int res;
    private String url;
    private List<String> color;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getRes() {
        return res;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getColor() {
        return color;
    }
}
