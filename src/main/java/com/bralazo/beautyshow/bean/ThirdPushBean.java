/*
 * Holds a push message's title, content, message id, a rom_type number and a NotificationBean of
 * extras, with field and accessor names keeping their underscores.
 */
package com.bralazo.beautyshow.bean;

import java.io.Serializable;

public class ThirdPushBean implements Serializable {
    private String n_content;
    private String msg_id;
    private NotificationBean n_extras;
    private String n_title;
    /**
     * Reads 0 until set; the class assigns no meaning to particular values.
     */
    private int rom_type;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getN_content() {
        return n_content;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public NotificationBean getN_extras() {
        return n_extras;
    }

    public void setN_extras(NotificationBean n_extras) {
        this.n_extras = n_extras;
    }

    public String getN_title() {
        return n_title;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public int getRom_type() {
        return rom_type;
    }

    public void setRom_type(int rom_type) {
        this.rom_type = rom_type;
    }
}
