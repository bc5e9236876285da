package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * A video channel: its number, name and cover.
 */
public class ChannelBean implements Serializable {
    private static final long serialVersionUID = 5475270654777870840L;

    private int channel;
    private String channelName;
    private String imageUrl;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
