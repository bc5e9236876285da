/*
 * Typed read-only view over the SDK ConfigStore for the risk module: each getter reads one fixed
 * key and converts it. Numeric settings are stored as strings and parsed through getInt, which
 * falls back to a default when the value is absent, not a String, or not an integer. Hour and
 * second settings are scaled to milliseconds and megabyte sizes to bytes. Nothing is cached here,
 * so every call reads the store again.
 */
package com.cyroza.engine.risk.config;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.sdk.config.ConfigStore;

public final class RiskConfig {
    public static final String KEY_DESC = "risk.local.description";
    private static final String URL_SCAN = "risk.cloudScan.scan.url";
    private static final String URL_DESC = "risk.cloudScan.description.url";
    private static final String URL_DESC_MULTI = "risk.cloudScan.description.multiple.url";
    private static final String URL_FEEDBACK = "risk.feedback.url";
    public static final String URL_NEWS = "risk.news.url";
    private static final String URL_RECOMMEND = "risk.app.recommend.url";
    private static final String PARAM_CREDENTIAL = "risk.cloudScan.credential";
    private static final String PARAM_CHANNEL = "risk.cloudScan.channel";
    private static final String PARAM_API_VERSION = "risk.cloudScan.request.apiVersion";
    private static final String PARAM_REQUEST_TIMEOUT = "risk.cloudScan.request.timeout";
    private static final String PARAM_RETRY_COUNT = "risk.cloudScan.request.retryCount";
    private static final String PARAM_CACHE_ENABLE = "risk.cloudScan.cacheEnable";
    private static final String PARAM_CACHE_MAX_RECORD = "risk.cloudScan.cache.maxRecord";
    private static final String PARAM_CACHE_TIME_BLACK = "risk.cloudScan.cacheTime.black";
    private static final String PARAM_CACHE_TIME_WHITE = "risk.cloudScan.cacheTime.white";
    private static final String PARAM_CACHE_TIME_GRAY = "risk.cloudScan.cacheTime.gray";
    private static final String PARAM_BATCH_LIMIT = "risk.cloudScan.batchLimit";
    private static final String PARAM_MD5_DOUBLE_THREAD = "risk.cloudScan.md5DoubleThread.enable";
    private static final String PARAM_FILTER_PKG = "risk.cloudScan.md5FilterPkg.enable";
    private static final String PARAM_MD5_MAX_SIZE = "risk.cloudScan.md5MaxSize";
    private static final String PARAM_ARTICLE_ENABLE = "risk.article.enable";
    private static final String PARAM_ARTICLE_CACHE_ENABLE = "risk.article.cacheEnable";
    private static final String PARAM_ARTICLE_CACHE_TIME = "risk.article.cacheTime";
    private static final String PARAM_ARTICLE_REQUEST_COUNT = "risk.article.requestCount";
    private static final String PARAM_DESC_CACHE_TIME = "risk.cloudScan.description.cacheTime";
    private static final String PARAM_FEEDBACK_ENABLE = "risk.feedback.enable";
    private static final String PARAM_INSTALL_DELTA = "risk.appInstallCheck.delta";
    private static final String PARAM_KEY_OPT = "risk.cloudScan.keyOpt";
    private static final String PARAM_CONNECTION = "risk.http.connection";
    private static final String PARAM_MD5_KEY_OPT = "risk.cloudScan.primaryKeyOpt";

    private final ConfigStore config;

    public RiskConfig(ConfigStore config) {
        this.config = config;
    }

    /**
     * A missing or non-String value logs and returns the default, and so does a string that is not
     * an integer; for example "abc" under the batch limit key gives 100.
     */
    private int getInt(String name, int defaultValue, String logKey) {
        String valueStr = getString(name);
        if (valueStr == null) {
            Logger.warn("返回默认值 " + logKey);
            return defaultValue;
        }
        int result = defaultValue;
        try {
            result = Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            Logger.warn(String.format("parse %s failed", logKey));
        }
        return result;
    }

    /**
     * Only String values count; numbers or other objects stored under a key read as null and so
     * fall back to defaults in getInt.
     */
    private String getString(String name) {
        Object value = getRaw(name);
        return value instanceof String ? (String)value : null;
    }

    public final Object getRaw(String key) {
        return this.config.getValue(key);
    }

    public final String getScanUrl() {
        return getString(URL_SCAN);
    }

    public final String getDescriptionUrl() {
        return getString(URL_DESC);
    }

    public final String getMultipleDescriptionUrl() {
        return getString(URL_DESC_MULTI);
    }

    public final String getFeedbackUrl() {
        return getString(URL_FEEDBACK);
    }

    public final String getNewsUrl() {
        return getString(URL_NEWS);
    }

    public final String getCredential() {
        return getString(PARAM_CREDENTIAL);
    }

    public final String getChannel() {
        return getString(PARAM_CHANNEL);
    }

    public final String getApiVersion() {
        return getString(PARAM_API_VERSION);
    }

    /**
     * An absent or unparseable value uses the default 1, so the filter stays enabled unless the
     * value parses to something other than 1.
     */
    public final boolean isMd5FilterPkgEnabled() {
        return getInt(PARAM_FILTER_PKG, 1, null) == 1;
    }

    public final boolean isMd5DoubleThreadEnabled() {
        return getInt(PARAM_MD5_DOUBLE_THREAD, 1, null) == 1;
    }

    /**
     * Megabytes to bytes, multiplied as a long: the default 200 becomes 200 * 1048576 = 209715200.
     */
    public final long getMaxSize() {
        int size = getInt(PARAM_MD5_MAX_SIZE, 200, "cloud max size");
        return size * 1048576L;
    }

    public final int getBatchLimit() {
        return getInt(PARAM_BATCH_LIMIT, 100, "batch limit");
    }

    public final int getRequestTimeout() {
        return getInt(PARAM_REQUEST_TIMEOUT, 2500, "request timeout");
    }

    public final int getRetryCount() {
        return getInt(PARAM_RETRY_COUNT, 2, "request retry count");
    }

    /**
     * Each cache time is set in hours and defaults to 0 ms; a value of 24 gives 24 * 3600000 =
     * 86400000 ms.
     */
    public final CacheExpireConfig getCacheTimes() {
        long millis = 60 * 60 * 1000;
        long blackTime = getInt(PARAM_CACHE_TIME_BLACK, 0, "cloud cache time") * millis;
        long whiteTime = getInt(PARAM_CACHE_TIME_WHITE, 0, "cloud cache time") * millis;
        long grayTime = getInt(PARAM_CACHE_TIME_GRAY, 0, "cloud cache time") * millis;
        return new CacheExpireConfig(blackTime, whiteTime, grayTime);
    }

    public final int getCacheEnable() {
        return getInt(PARAM_CACHE_ENABLE, 1, "cloud cache enable");
    }

    public final int getMaxRecord() {
        return getInt(PARAM_CACHE_MAX_RECORD, 500, "cloud max record");
    }

    public final boolean isArticleEnabled() {
        return getInt(PARAM_ARTICLE_ENABLE, 1, "article enable") == 1;
    }

    public final boolean isArticleCacheEnabled() {
        return getInt(PARAM_ARTICLE_CACHE_ENABLE, 1, "article cache enable") == 1;
    }

    public final long getArticleCacheTime() {
        long millis = 60 * 60 * 1000;
        // Hours to milliseconds; the default 0 leaves the article cache time at 0.
        long articleCacheTime = getInt(PARAM_ARTICLE_CACHE_TIME, 0, "article cache time") * millis;
        return articleCacheTime;
    }

    /**
     * A zero or negative count falls back to 20, which also keeps the page-number division in
     * fetchArticles from dividing by zero.
     */
    public final int getArticleRequestCount() {
        int count = getInt(PARAM_ARTICLE_REQUEST_COUNT, 20, "article request count");
        return count <= 0 ? 20 : count;
    }

    public final boolean isFeedbackEnabled() {
        return getInt(PARAM_FEEDBACK_ENABLE, 1, "feedback enable") == 1;
    }

    public final String getRecommendUrl() {
        return getString(URL_RECOMMEND);
    }

    public final long getDescriptionCacheTime() {
        long millis = 60 * 60 * 1000;
        // The default 48 hours gives 172800000 ms.
        return getInt(PARAM_DESC_CACHE_TIME, 48, "description cache time") * millis;
    }

    public final long getInstallDelta() {
        // Seconds to milliseconds; the default 5 gives 5000.
        int deltaSeconds = getInt(PARAM_INSTALL_DELTA, 5, "max install delta");
        return deltaSeconds * 1000L;
    }

    public final ScanKeyOption getKeyOption() {
        int optValue = getInt(PARAM_KEY_OPT, 255, "scan key opt");
        return new ScanKeyOption(optValue);
    }

    public final ScanKeyOption getPrimaryKeyOption() {
        int optValue = getInt(PARAM_MD5_KEY_OPT, 0, "scan primary key opt");
        return new ScanKeyOption(optValue);
    }

    /**
     * Only the bit with value 4 is tested: 4 or 5 gives true, 3 gives false, and the default 0
     * gives false.
     */
    public final boolean isConnectionClose() {
        int connection = getInt(PARAM_CONNECTION, 0, "connection close");
        return (connection & 4) != 0;
    }
}
