package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * An entry of the pull-down header: a server icon or a local resource.
 */
public class ExtendHeaderBean implements Serializable {
    private static final long serialVersionUID = 670576685538020777L;

    private String id;
    private String name;
    private String icon;
    private int res;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
