/*
 * Holds paired upload values as strings: a key, token and domain for the video and the same three
 * for the image, plus a vid, each set and read through plain accessors.
 */
package com.bralazo.beautyshow.bean;

/**
 * Unlike the other beans here it does not implement Serializable, so ObjectOutputStream rejects it
 * with NotSerializableException, and a bean that holds it in a non-transient field cannot be
 * written either.
 */
public class UploadKeyInfoEntity {
    private String videoKey;
    private String videoToken;
    private String videoDomain;
    private String vid;
    private String imgKey;
    private String imgToken;

    private String imgDomain;

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoDomain() {
        return videoDomain;
    }

    public void setVideoDomain(String videoDomain) {
        this.videoDomain = videoDomain;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getImgToken() {
        return imgToken;
    }

    public void setImgToken(String imgToken) {
        this.imgToken = imgToken;
    }

    public String getImgDomain() {
        return imgDomain;
    }

    public void setImgDomain(String imgDomain) {
        this.imgDomain = imgDomain;
    }
}
