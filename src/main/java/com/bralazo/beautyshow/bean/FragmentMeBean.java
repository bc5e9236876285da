package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * One row of the "me" menu: title, icon, a count or text shown at the right, and an on/off state.
 * Rows sort by id.
 */
public class FragmentMeBean implements Serializable, Comparable<FragmentMeBean> {
    private static final long serialVersionUID = 8842514861359412280L;

    private int id;
    private String title;
    private int imgResId;
    private String count;
    private boolean state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public int compareTo(FragmentMeBean other) {
        return Integer.compare(id, other.id);
    }
}
