/*
 * Holds the settings shared by each per-scene section of the remote JSON config, which
 * ConfigManager parses with Gson into subclasses such as BrightnessConfig or VolumeConfig. Gson
 * fills fields by name, so each field name is also the JSON key it reads. A key missing from the
 * JSON leaves its field at the Java default: false, 0 or null. The accessors only read or write
 * fields and never parse, check or clamp a value, so callers must handle null strings and zero
 * numbers.
 */
package com.kq.atad.common.config;

import com.kq.atad.common.utils.MkAdNeedKeep;

public class BaseConfig implements MkAdNeedKeep {
    /**
     * Every field is protected so subclasses can use it directly, as VolumeConfig's title
     * accessors do with the inherited title field.
     */
    protected boolean open;
    /**
     * range, show_time and video_end_gap stay as the raw JSON strings, so an absent key reads null
     * and any parsing is left to the caller.
     */
    protected String range;
    protected String show_time;
    /**
     * gap is a long and limit an int; both read 0 when absent, and no unit or range is enforced
     * here.
     */
    protected long gap;
    protected int limit;
    protected int btn_anim;
    protected String video_end_gap;
    protected String video_ad_source;
    protected String btn_text;
    protected String scene_id;
    protected boolean toast_open;
    protected String title;
    protected String subtitle_1;
    protected String subtitle_2;
    protected String descript;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public long getGap() {
        return gap;
    }

    public void setGap(long gap) {
        this.gap = gap;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getBtn_anim() {
        return btn_anim;
    }

    public void setBtn_anim(int btn_anim) {
        this.btn_anim = btn_anim;
    }

    public String getVideo_end_gap() {
        return video_end_gap;
    }

    public void setVideo_end_gap(String video_end_gap) {
        this.video_end_gap = video_end_gap;
    }

    public String getVideo_ad_source() {
        return video_ad_source;
    }

    public void setVideo_ad_source(String video_ad_source) {
        this.video_ad_source = video_ad_source;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public boolean isToast_open() {
        return toast_open;
    }

    public void setToast_open(boolean toast_open) {
        this.toast_open = toast_open;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle_1(String subtitle_1) {
        this.subtitle_1 = subtitle_1;
    }

    public String getSubtitle_1() {
        return subtitle_1;
    }

    public void setSubtitle_2(String subtitle_2) {
        this.subtitle_2 = subtitle_2;
    }

    public String getSubtitle_2() {
        return subtitle_2;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }
}
