package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of call-show videos with its music; downloadBytes and totalBytes count the group download.
 */
public class ChangeCallBean implements Serializable {
    private static final long serialVersionUID = 8490539026135319669L;

    private String id;
    private String title;
    private String imgGif;
    private String musicUrl;
    private List<ShortVideoInfoBean> videos;
    private int setCount;
    private int score;
    private int lock;
    private long downloadBytes;
    private long totalBytes;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgGif() {
        return imgGif;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public List<ShortVideoInfoBean> getVideos() {
        return videos;
    }

    public int getSetCount() {
        return setCount;
    }

    public void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public int getScore() {
        return score;
    }

    public int getLock() {
        return lock;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
