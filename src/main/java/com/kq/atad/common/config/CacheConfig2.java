/*
 * Extends BaseConfig with the cache section's own keys: an image, quit_second, junk_range and a
 * pair of cache size bounds.
 */
package com.kq.atad.common.config;

public class CacheConfig2 extends BaseConfig {
    private String image;
    private int quit_second;
    private String junk_range;
    private int min_cache_size;
    private int max_cache_size;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQuit_second() {
        return quit_second;
    }

    public void setQuit_second(int quit_second) {
        this.quit_second = quit_second;
    }

    public String getJunk_range() {
        return junk_range;
    }

    public void setJunk_range(String junk_range) {
        this.junk_range = junk_range;
    }


    /**
     * The size accessors use camel-case names but read and write the snake-case fields, which Gson
     * fills from the min_cache_size and max_cache_size keys; min is never compared with max.
     */
    public int getMinCacheSize() {
        return min_cache_size;
    }

    public void setMinCacheSize(int size) {
        min_cache_size = size;
    }

    public int getMaxCacheSize() {
        return max_cache_size;
    }

    public void setMaxCacheSize(int size) {
        max_cache_size = size;
    }
}
