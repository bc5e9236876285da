package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A ringtone or music item from the server; playing is kept on the item for the list views.
 */
public class BellEntity implements Serializable {
    private static final long serialVersionUID = 545363681616962640L;

    private String mid;
    private String title;
    private String author;
    private String url;
    private String cover;
    private int dura;
    private int playCount;
    private boolean playing;

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public int getDura() {
        return dura;
    }

    public int getPlayCount() {
        return playCount;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
