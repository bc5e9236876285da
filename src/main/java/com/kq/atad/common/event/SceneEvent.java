package com.kq.atad.common.event;

/**
 * One row of the scan result list: its card type and the data the row shows.
 */
public class SceneEvent {

    public enum FeatureType {
        HEADER, AD, APP_DANGER, CLIPBOARD_DANGER, WIFI_DANGER, FULL_SCAN, WIFI_CHECK, VIRUS_UPDATE,
        CACHE, LOG_FILE, UNINSTALL_APP, KILL_BACK_APP, BRIGHTNESS, VOLUME, CLIPBOARD_CHECK
    }

    public FeatureType type;
    public Object payload;

    public SceneEvent(FeatureType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
