/*
 * Serializable column of resources: a channel id, a type and a name plus its wks list of
 * ResItemSimple items. getId/setId map to channel and getName/setName map to channelName.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;
import java.util.List;

public class ColsRes implements Serializable {
    private static final long serialVersionUID = 8454028546367326965L;

    private String channel;
    private String type;
    private String channelName;
    /**
     * Stays null until setWks is called.
     */
    private List<ResItemSimple> wks;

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

    public String getName() {
        return channelName;
    }

    public void setName(String channelName) {
        this.channelName = channelName;
    }

    public List<ResItemSimple> getWks() {
        return wks;
    }

    public void setWks(List<ResItemSimple> wks) {
        this.wks = wks;
    }
}
