/*
 * Adds the home section's own keys to BaseConfig: a count, a delay, a title icon, and two strings,
 * app_range and ram_percent.
 */
package com.kq.atad.common.config;

public class HomeConfig extends BaseConfig {
    /**
     * home_times and delay_second read 0 when the key is absent.
     */
    private int home_times;
    private int delay_second;
    private String title_icon;
    /**
     * app_range and ram_percent stay raw strings that read null when absent; turning them into
     * numbers or ranges is left to the caller.
     */
    private String app_range;
    private String ram_percent;

    public int getHome_times() {
        return home_times;
    }

    public void setHome_times(int home_times) {
        this.home_times = home_times;
    }

    public int getDelay_second() {
        return delay_second;
    }

    public void setDelay_second(int delay_second) {
        this.delay_second = delay_second;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public String getApp_range() {
        return app_range;
    }

    public void setApp_range(String app_range) {
        this.app_range = app_range;
    }

    public String getRam_percent() {
        return ram_percent;
    }

    public void setRam_percent(String ram_percent) {
        this.ram_percent = ram_percent;
    }
}
