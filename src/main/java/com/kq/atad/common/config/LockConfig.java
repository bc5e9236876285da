/*
 * Adds lock_times, a float source and an H5 string to BaseConfig, all filled by Gson by field
 * name.
 */
package com.kq.atad.common.config;

public class LockConfig extends BaseConfig {
    private int lock_times;
    private int floatSource;

    private String float_h5;

    public int getLock_times() {
        return lock_times;
    }

    /**
     * getSource and setSource use the floatSource field, so the JSON key is floatSource, not
     * source.
     */
    public int getSource() {
        return floatSource;
    }

    public void setSource(int floatSource) {
        this.floatSource = floatSource;
    }

    public String getH5() {
        return float_h5;
    }
}
