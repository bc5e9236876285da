/*
 * Process-wide holder of int-keyed boolean flags and two id strings. The nested Holder class
 * creates the single instance on the first getInstance call, with class-loading thread safety. The
 * stored values themselves are not synchronized.
 */
package com.bralazo.beautyshow.config;

import android.util.SparseBooleanArray;

public class SettingsStore {
    private SparseBooleanArray flags = new SparseBooleanArray();

    private String sessionId;
    private String secondaryId;

    private static class Holder {
        private static SettingsStore INSTANCE = new SettingsStore();
    }

    private SettingsStore() {
    }

    public static SettingsStore getInstance() {
        return Holder.INSTANCE;
    }

    public void putFlag(int key, boolean value) {
        flags.put(key, value);
    }

    public boolean getFlag(int key) {
        // A missing key reads as false, the same result get(key) gives by default.
        return flags.indexOfKey(key) >= 0 && flags.get(key);
    }

    private void clearFlags() {
        if (flags != null && flags.size() > 0)
            flags.clear();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * Clears the flags and sessionId but keeps secondaryId.
     */
    public void reset() {
        clearFlags();
        sessionId = null;
    }

    /**
     * The name the call screen uses; the same as reset.
     */
    public void clear() {
        reset();
    }
}
