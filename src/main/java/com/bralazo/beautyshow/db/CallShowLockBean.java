package com.bralazo.beautyshow.db;

import org.litepal.crud.LitePalSupport;

/**
 * A call show video unlocked by this user, found by its vid. Stored through LitePal.
 */
public class CallShowLockBean extends LitePalSupport {

    private long id;  // 数据库内部的id
    private String vid; // 视频id

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
