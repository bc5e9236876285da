/*
 * Serializable search result holding a list of ShortVideoInfoBean videos and a list of BellEntity
 * audios. Both stay null until their setters run, so callers must handle a missing list.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 多媒体接口返回结果
 */
public class MultipeSearchBean implements Serializable {

    private List<ShortVideoInfoBean> videos;
    private List<BellEntity> audios;

    public List<ShortVideoInfoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<ShortVideoInfoBean> videos) {
        this.videos = videos;
    }

    public List<BellEntity> getAudios() {
        return audios;
    }

    public void setAudios(List<BellEntity> audios) {
        this.audios = audios;
    }

}
