package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of liked ringtones.
 */
public class LikeBellBean implements Serializable {
    private static final long serialVersionUID = 5267461299025127992L;

    private List<ResItemSimple> list;

    public List<ResItemSimple> getList() {
        return list;
    }
}
