package com.cyroza.engine.risk.config;

/**
 * 云查结果按状态的缓存时长(毫秒)
 */
public final class CacheExpireConfig {
    private final long state3ExpireTime;
    private final long state4ExpireTime;
    private final long state5ExpireTime;

    public CacheExpireConfig(long state3ExpireTime, long state4ExpireTime, long state5ExpireTime) {
        this.state3ExpireTime = state3ExpireTime;
        this.state4ExpireTime = state4ExpireTime;
        this.state5ExpireTime = state5ExpireTime;
    }

    public long getState3ExpireTime() {
        return state3ExpireTime;
    }

    public long getState4ExpireTime() {
        return state4ExpireTime;
    }

    public long getState5ExpireTime() {
        return state5ExpireTime;
    }
}
