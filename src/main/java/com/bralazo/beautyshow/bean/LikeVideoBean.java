package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of liked videos and their total count.
 */
public class LikeVideoBean implements Serializable {
    private static final long serialVersionUID = 645198181100374566L;

    private int count;
    private List<ShortVideoInfoBean> list;

    public int getCount() {
        return count;
    }

    public List<ShortVideoInfoBean> getList() {
        return list;
    }

    public void setList(List<ShortVideoInfoBean> list) {
        this.list = list;
    }
}
