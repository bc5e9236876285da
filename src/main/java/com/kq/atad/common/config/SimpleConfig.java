/*
 * Holds display settings for the simple section: an image, a description text and color, and the
 * button's width, background color, corner radius, text and text color. It stands alone rather
 * than extending BaseConfig, so none of the shared keys such as open or limit are read for this
 * section.
 */
package com.kq.atad.common.config;

import com.kq.atad.common.utils.MkAdNeedKeep;

public class SimpleConfig implements MkAdNeedKeep {
    private String image;
    private String desc_text;
    /**
     * Colors stay as the raw JSON strings, null when absent; converting them to color values is
     * left to callers.
     */
    private String desc_color;
    /**
     * btn_width and btn_corner_radius read 0 when absent, and this class fixes no unit for them.
     */
    private int btn_width;
    private String btn_bg_color;
    private int btn_corner_radius;
    private String btn_text;
    private String btn_text_color;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }

    public String getDesc_color() {
        return desc_color;
    }

    public void setDesc_color(String desc_color) {
        this.desc_color = desc_color;
    }

    public int getBtn_width() {
        return btn_width;
    }

    public void setBtn_width(int btn_width) {
        this.btn_width = btn_width;
    }

    public String getBtn_bg_color() {
        return btn_bg_color;
    }

    public void setBtn_bg_color(String btn_bg_color) {
        this.btn_bg_color = btn_bg_color;
    }

    public int getBtn_corner_radius() {
        return btn_corner_radius;
    }

    public void setBtn_corner_radius(int btn_corner_radius) {
        this.btn_corner_radius = btn_corner_radius;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getBtn_text_color() {
        return btn_text_color;
    }

    public void setBtn_text_color(String btn_text_color) {
        this.btn_text_color = btn_text_color;
    }
}
