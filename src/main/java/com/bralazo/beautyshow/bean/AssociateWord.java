/*
 * Serializable holder for one associated-word entry, with three fields exposed by plain getters
 * and setters.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * 联想词
 */
public class AssociateWord implements Serializable {

    /**
     * Typed Object, so callers must check its runtime type before using it.
     */
    private Object w;
    private String song;
    private String sg;

    public Object getW() {
        return w;
    }

    public void setW(Object w) {
        this.w = w;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }
}
