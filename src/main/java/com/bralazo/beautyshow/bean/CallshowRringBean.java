/*
 * Plain record of one ring tone: its name, local path, URL, id and a date stored as a long,
 * exposed by getters and setters.
 */
package com.bralazo.beautyshow.bean;

/**
 * 炫铃通话
 */
public class CallshowRringBean {
    private String ring_name;
    private String ring_path;
    private String ring_url;
    /**
     * A boxed Long, so an unset id reads as null, whereas the primitive date defaults to 0.
     */
    private Long ring_id;
    private long date;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Long getRing_id() {
        return ring_id;
    }

    public void setRing_id(Long ring_id) {
        this.ring_id = ring_id;
    }

    public String getRing_name() {
        return ring_name;
    }

    public void setRing_name(String ring_name) {
        this.ring_name = ring_name;
    }

    public String getRing_path() {
        return ring_path;
    }

    public void setRing_path(String ring_path) {
        this.ring_path = ring_path;
    }

    public String getRing_url() {
        return ring_url;
    }

    public void setRing_url(String ring_url) {
        this.ring_url = ring_url;
    }
}
