/*
 * Carries an index, a total, a title and an autoPlay flag, all fixed by the constructor, plus a
 * ShortVideoInfoBean that only setVideoInfo assigns.
 */
package com.bralazo.beautyshow.event;

import com.bralazo.beautyshow.bean.ShortVideoInfoBean;

public class VideoEvent {
    int index;
    int total;
    String title;
    ShortVideoInfoBean videoInfo;
    boolean autoPlay;

    public VideoEvent(int index, int total, String title, boolean autoPlay) {
        this.index = index;
        this.total = total;
        this.title = title;
        this.autoPlay = autoPlay;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The constructor does not take videoInfo, so the field stays null until this setter runs.
     */
    public void setVideoInfo(ShortVideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }
}
