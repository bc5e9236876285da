/*
 * Serializable banner entry whose accessor names differ from its fields. getId/setId use channel,
 * getSimg/setSimg use imageUrl and getName/setName use channelName; type and targetid match their
 * accessors.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;

public class BellBannerlBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps stored instances readable by Java serialization across
     * compatible class changes.
     */
    private static final long serialVersionUID = -4343059914361188007L;

    private String channel;
    private String type;
    private String imageUrl;
    private String channelName;
    private String targetid;

    public String getId() {
        return channel;
    }

    public void setId(String channel) {
        this.channel = channel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSimg() {
        return imageUrl;
    }

    public void setSimg(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return channelName;
    }

    public void setName(String channelName) {
        this.channelName = channelName;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }
}
