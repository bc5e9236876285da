/*
 * Adds min_cache_size and max_cache_size to BaseConfig for the download section; both read 0 when
 * absent and are not compared.
 */
package com.kq.atad.common.config;

public class DownloadConfig extends BaseConfig {
    private int min_cache_size;
    private int max_cache_size;

    public int getMin_cache_size() {
        return min_cache_size;
    }

    public void setMin_cache_size(int min_cache_size) {
        this.min_cache_size = min_cache_size;
    }

    public int getMax_cache_size() {
        return max_cache_size;
    }

    public void setMax_cache_size(int max_cache_size) {
        this.max_cache_size = max_cache_size;
    }
}
