package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of liked videos and their total count.
 */
public class LikeVideoBean extends LikeBean {
    private static final long serialVersionUID = 645198181100374566L;

    private List<ShortVideoInfoBean> list;

    public List<ShortVideoInfoBean> getList() {
        return list;
    }

    public void setList(List<ShortVideoInfoBean> list) {
        this.list = list;
    }
}
