package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * The extras of a push notification.
 */
public class NotificationBean implements Serializable {
    private static final long serialVersionUID = 5315389816265151663L;

    private String type;
    private String url;
    private String title;
    private String vid;
    private String video_tab;
    private String video_channel;
    private String channel_name;
    private String tab_index;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getVideo_tab() {
        return video_tab;
    }

    public String getVideo_channel() {
        return video_channel;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getTab_index() {
        return tab_index;
    }
}
