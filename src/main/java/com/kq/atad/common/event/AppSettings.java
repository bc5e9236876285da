package com.kq.atad.common.event;

/**
 * Payload of the result header: mode 0 is safe (with the days protected), otherwise the number of
 * risks; token is the status text and region the description.
 */
public class AppSettings {
    private final int mode;
    private final boolean enabled;
    private final String token;
    private final String region;

    public AppSettings(int mode, boolean enabled, String token, String region) {
        this.mode = mode;
        this.enabled = enabled;
        this.token = token;
        this.region = region;
    }

    public int getMode() {
        return mode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getToken() {
        return token;
    }

    public String getRegion() {
        return region;
    }
}
