/*
 * Holds one audio resource entry as plain fields (title, audio link, singer, duration, counts and
 * image links) plus a transient ad object, and reports a list view type based on whether that ad
 * is set. The multi-item adapter of the BaseRecyclerViewAdapterHelper library calls getItemType to
 * choose a row layout, so setting or clearing the ad changes the layout the entry gets. Because ad
 * is transient, Java serialization and Gson's default settings both skip it, so a copy read back
 * has no ad.
 */
package com.bralazo.beautyshow.bean;

import com.anythink.nativead.api.i;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResItemSimple implements MultiItemEntity, Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -1964267024089119778L;
    private String id;
    private String title;
    private String audiourl;
    private String singer;
    /**
     * Duration, listen count and size are kept as text; nothing in this class parses them.
     */
    private String duration;
    private String aword;
    private String listencount;
    private String icon;
    private String mp3sz;

    private String tfns;
    private String imgurl;

    private boolean isPlaying;
    private int isLike; // 是否喜欢
    private boolean isUpload;

    @Expose
    private transient i ad;
    private String vtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getListencount() {
        return listencount;
    }

    public void setListencount(String listencount) {
        this.listencount = listencount;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMp3sz() {
        return mp3sz;
    }

    public void setMp3sz(String mp3sz) {
        this.mp3sz = mp3sz;
    }


    public String getTfns() {
        return tfns;
    }

    public void setTfns(String tfns) {
        this.tfns = tfns;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public void setAd(i ad) {
        this.ad = ad;
    }

    public i getAd() {
        return ad;
    }

    @Override
    public int getItemType() {
        // Example: an entry whose ad is null, including one just deserialized, gives 140; after
        // setAd with a non-null object it gives 147.
        if (ad == null) {
            return 140;
        } else {
            return 147;
        }
    }
}
