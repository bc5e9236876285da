/*
 * Adds volume bounds, a title icon, a delay and a text to BaseConfig for the volume section. The
 * bounds and the delay read 0 when absent and are never range-checked.
 */
package com.kq.atad.common.config;

public class VolumeConfig extends BaseConfig {
    private int max_volume;
    private int min_volume;
    private String title_icon;
    private int delay_second;
    private String text;

    public int getMax_volume() {
        return max_volume;
    }

    public void setMax_volume(int max_volume) {
        this.max_volume = max_volume;
    }

    public int getMin_volume() {
        return min_volume;
    }

    public void setMin_volume(int min_volume) {
        this.min_volume = min_volume;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    /**
     * These overrides work just like BaseConfig's own accessors, reading and writing the inherited
     * protected title field.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDelay_second() {
        return delay_second;
    }

    public void setDelay_second(int delay_second) {
        this.delay_second = delay_second;
    }
}
