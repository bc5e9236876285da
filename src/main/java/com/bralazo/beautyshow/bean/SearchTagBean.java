/*
 * Groups one tag's numeric id, its name and a text count with the list of ShortVideoInfoBean
 * entries under it, all through plain getters and setters with no checks.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

public class SearchTagBean implements Serializable {
    private int tagId;
    private String tagName;
    /**
     * Stored as given, not copied; null until set.
     */
    private List<ShortVideoInfoBean> videos;
    private String count;

    public void setCount(String count) {
        this.count = count;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setVideos(List<ShortVideoInfoBean> videos) {
        this.videos = videos;
    }

    public int getTagId() {
        return tagId;
    }

    public List<ShortVideoInfoBean> getVideos() {
        return videos;
    }

    public String getCount() {
        return count;
    }

    public String getTagName() {
        return tagName;
    }
}
