/*
 * Serializable category pair in which getId/setId read and write channel, and getName/setName read
 * and write channelName.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;

public class BellCateEntity implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances compatible across class changes.
     */
    private static final long serialVersionUID = 3901184552296446366L;

    private String channel;
    private String channelName;

    public String getId() {
        return channel;
    }

    public void setId(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return channelName;
    }

    public void setName(String channelName) {
        this.channelName = channelName;
    }
}
