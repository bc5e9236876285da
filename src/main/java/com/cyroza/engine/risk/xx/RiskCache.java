package com.cyroza.engine.risk.xx;

import android.content.Context;

import com.cyroza.engine.risk.cache.CloudDescCache;
import com.cyroza.engine.risk.cache.RiskItemCache;
import com.cyroza.engine.risk.config.CacheExpireConfig;
import com.cyroza.engine.risk.config.RiskConfig;
import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.sdk.SdkModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险模块的缓存: 扫描结果与风险描述存数据库，文章列表存内存
 */
public final class RiskCache {
    private final RiskItemCache itemCache;
    private final CloudDescCache descCache;
    private final CacheExpireConfig cacheTimes;
    private final boolean articleCacheEnabled;
    private final long articleCacheTime;
    private final List articles = new ArrayList();
    private long articleTime;

    public RiskCache(SdkModule env) {
        Context context = env.getContext();
        RiskConfig config = new RiskConfig(env.getConfig());
        boolean enabled = config.getCacheEnable() == 1;
        itemCache = new RiskItemCache(context, (byte) 0);
        RiskItemCache.setEnabled(itemCache, enabled);
        RiskItemCache.setKeepCount(itemCache, config.getMaxRecord());
        cacheTimes = RiskItemCache.setCacheTimes(itemCache, config.getCacheTimes());
        descCache = new CloudDescCache(context, (byte) 0);
        CloudDescCache.setEnabled(descCache, enabled);
        CloudDescCache.setCacheTime(descCache, config.getDescriptionCacheTime());
        articleCacheEnabled = config.isArticleCacheEnabled();
        articleCacheTime = config.getArticleCacheTime();
    }

    public RiskItem get(RiskItem item) {
        return itemCache.query(item);
    }

    /**
     * Cache time in ms by state; state 8 never expires, states without a verdict are not kept.
     */
    public long getCacheTime(RiskItem item) {
        switch (item.state) {
            case 3:
                return cacheTimes.getState3ExpireTime();
            case 4:
                return cacheTimes.getState4ExpireTime();
            case 5:
                return cacheTimes.getState5ExpireTime();
            case 8:
                return Long.MAX_VALUE;
            default:
                return 0;
        }
    }

    /**
     * trim drops the oldest rows beyond the configured record count.
     */
    public void put(RiskItem item, boolean trim) {
        itemCache.save(item);
        if (trim) {
            itemCache.clearOld();
        }
    }

    /**
     * checkExpired: an expired description reads as absent.
     */
    public RiskDetail getDetail(RiskNameSet nameSet, boolean checkExpired) {
        RiskDetail detail = descCache.queryByNameSet(nameSet);
        if (detail != null && checkExpired && descCache.isExpired(detail)) {
            return null;
        }
        return detail;
    }

    public void putDetail(RiskDetail detail) {
        descCache.update(detail);
    }

    public synchronized boolean isArticleExpired() {
        return !articleCacheEnabled
                || (!articles.isEmpty() && System.currentTimeMillis() - articleTime > articleCacheTime);
    }

    public synchronized void clearArticles() {
        articles.clear();
        articleTime = 0;
    }

    public synchronized int getArticleCount() {
        return articles.size();
    }

    public synchronized List getArticles(int start, int count) {
        int end = Math.min(articles.size(), start + count);
        return start >= end ? new ArrayList() : new ArrayList(articles.subList(start, end));
    }

    /**
     * Returns how many articles were added.
     */
    public synchronized int putArticles(List list) {
        if (articles.isEmpty()) {
            articleTime = System.currentTimeMillis();
        }
        articles.addAll(list);
        return list.size();
    }
}
