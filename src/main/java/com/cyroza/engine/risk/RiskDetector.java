/*
 * Engine module named "risk" that scans apps or files for risk, looks up risk descriptions, pages
 * news articles and submits feedback. It combines a local RiskCache with cloud requests built from
 * RiskConfig settings. The constructor builds the config, cache, description store,
 * DescriptionLoader and ScanLog from the SdkModule, so every later call reads settings through the
 * same RiskConfig. Most cloud-bound paths first ask isBlocked, which applies CloudEnv's network
 * mode to the device's connectivity. startScan and stopScan share currentScan under scanLock;
 * fetchArticles and resetArticleCount share the articleCount paging offset under articleLock.
 */
package com.cyroza.engine.risk;

import android.content.Context;
import android.text.TextUtils;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.common.NetworkState;
import com.cyroza.engine.core.EngineModule;
import com.cyroza.engine.risk.xx.RiskCache;
import com.cyroza.engine.risk.check.ScanBuilder;
import com.cyroza.engine.risk.check.ScanListener;
import com.cyroza.engine.risk.check.ScanTask;
import com.cyroza.engine.risk.config.CloudEnv;
import com.cyroza.engine.risk.config.CloudRequest;
import com.cyroza.engine.risk.config.CloudRequestBuilder;
import com.cyroza.engine.risk.config.DescriptionStore;
import com.cyroza.engine.risk.config.RiskConfig;
import com.cyroza.engine.risk.feedback.FeedbackSubmitter;
import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskItem;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.risk.news.NewsFetcher;
import com.cyroza.engine.risk.query.DescriptionLoader;
import com.cyroza.engine.risk.report.ErrorEvent;
import com.cyroza.engine.risk.report.ScanLog;
import com.cyroza.engine.risk.scan.ScanOptions;
import com.cyroza.engine.risk.util.ExtraUtil;
import com.cyroza.engine.risk.util.PathFilter;
import com.cyroza.engine.risk.util.RiskChecker;
import com.cyroza.engine.sdk.SdkModule;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class RiskDetector extends EngineModule {
    private final RiskConfig config;
    private final ScanLog eventLog;
    private final RiskCache cache;
    private final DescriptionStore descriptions;
    private final DescriptionLoader descriptionLoader;
    /**
     * Number of articles already handed to callers; it is the offset into the cache and also sets
     * the cloud page number.
     */
    private final AtomicInteger articleCount = new AtomicInteger(0);
    /**
     * Scan running on its own thread, or null; read and replaced only while holding scanLock.
     */
    private ScanTask currentScan;
    private final Object scanLock = new Object();
    private final Object articleLock = new Object();

    public RiskDetector(SdkModule env) {
        super(env);
        cache = new RiskCache(env);
        config = new RiskConfig(env.getConfig());
        Object description = config.getRaw(RiskConfig.KEY_DESC);
        // The local description setting is used only when it is a JSONObject; an absent or
        // differently typed value gives an empty store, so DescriptionStore never receives null.
        descriptions = new DescriptionStore(description instanceof JSONObject ? (JSONObject) description : new JSONObject());
        descriptionLoader = new DescriptionLoader(this, cache, config);
        eventLog = new ScanLog(env.getConfig());
    }

    @Override
    public final String getName() {
        return "risk";
    }

    /**
     * Returns 0 when a new scan thread starts, -1 while an unfinished scan is still running, and
     * -4 when network access is blocked. The check and replacement of currentScan happen under
     * scanLock, so two callers cannot both start a scan.
     */
    public final int startScan(ScanOptions options, ScanListener listener) {
        if (isBlocked()) {
            return -4;
        }
        synchronized (scanLock) {
            if (currentScan == null || currentScan.isFinished()) {
                currentScan = new ScanBuilder()
                        .setDetector(this)
                        .setCache(cache)
                        .setConfig(config)
                        .setListener(listener)
                        .setOptions(options)
                        .build();
                Thread thread = new Thread(currentScan);
                thread.start();
                return 0;
            } else {
                Logger.log("RiskDetector", "scan all thread is running, please wait.");
                return -1;
            }
        }
    }

    /**
     * Cancels the running scan and drops the reference, so the next startScan can start a new one
     * even if the cancelled thread has not ended yet.
     */
    public final void stopScan() {
        synchronized (scanLock) {
            if (currentScan != null) {
                currentScan.cancel();
                currentScan = null;
            }
        }
    }

    public final void reportError(int errorCode, String errorMessage) {
        ErrorEvent event = new ErrorEvent(errorCode, errorMessage);
        eventLog.record(event, errorCode);
    }

    /**
     * Mode 0 always denies. A positive mode with the device online allows. Otherwise mode 1 on
     * Wi-Fi denies, any remaining online or Wi-Fi case allows, and no connection denies. Example:
     * mode 2, offline, Wi-Fi: the second check fails, mode is not 1, so the Wi-Fi check returns
     * false (not denied).
     */
    public static boolean isNetworkDenied(Context context) {
        String tag = RiskDetector.class.getSimpleName();
        int type = CloudEnv.getNetworkMode();
        if (type == 0) {
            Logger.log(tag, "not allowed access network");
            return true;
        }
        boolean isOnline = NetworkState.isOnline(context);
        if (type > 0 && isOnline) {
            return false;
        }
        boolean isWifi = NetworkState.isWifi(context);
        if (type == 1 && isWifi) {
            Logger.log(tag, "not allowed access network");
            return true;
        }
        if (isOnline || isWifi) {
            return false;
        }
        Logger.log(tag, "can not access network");
        return true;
    }

    /**
     * Returns the next page of articles, from the cache when it can and from the cloud otherwise.
     * Null means disabled, blocked or nothing new; an empty list means all cached articles were
     * served and the cache holds the saved cloud total, or the cloud request threw.
     */
    public final List fetchArticles() {
        synchronized (articleLock) {
            if (!config.isArticleEnabled()) {
                return null;
            }
            List result = null;
            RiskConfig config = this.config;
            // An expired cache is emptied and paging restarts at zero, which forces a cloud fetch
            // below.
            if (cache.isArticleExpired()) {
                cache.clearArticles();
                articleCount.set(0);
                result = null;
            } else {
                int addedCount = cache.getArticleCount();
                // Every cached article was already served: if the cache count equals the saved
                // cloud total an empty list marks the end, otherwise null falls through to the
                // cloud.
                if (articleCount.get() >= addedCount) {
                    int saveCount = getPreferences("risk_cloud_cache").getInt("cloud_total");
                    result = saveCount == addedCount
                            ? Collections.emptyList()
                            : null;
                } else {
                    // Reads up to one page starting at the served offset; an empty page is treated
                    // as a cache miss.
                    result = cache.getArticles(articleCount.get(), config.getArticleRequestCount());
                    if (result.isEmpty()) {
                        result = null;
                    }
                }
            }
            // A cache hit advances the offset by the number of articles returned.
            if (result != null) {
                int size = result.size();
                if (size != 0) {
                    articleCount.addAndGet(size);
                    Logger.debug("get article from cache");
                }
                return result;
            }

            if (isBlocked()) {
                return null;
            }
            Logger.debug("fetch article from cloud");
            CloudRequest request = new CloudRequestBuilder()
                    .setApiVersion(this.config.getApiVersion())
                    .setClientId(CloudEnv.getClientId())
                    .setCredential(this.config.getCredential())
                    .setNewsUrl(this.config.getNewsUrl())
                    .setTimeout(this.config.getRequestTimeout())
                    .setConnectionClose(this.config.isConnectionClose())
                    .setKeyOption(this.config.getKeyOption())
                    .build();
            List articles = null;
            try {
                // The page index is 1-based: with 20 per page and 40 articles served, page 40 / 20
                // + 1 = 3 is requested.
                articles = NewsFetcher.fetch(
                        request, getContext(),
                        articleCount.get() / this.config.getArticleRequestCount() + 1,
                        this.config.getArticleRequestCount(),
                        this);

                // The fetch time is stored only when the fetch did not throw.
                getPreferences("risk_cloud_cache").putLong("last_cache_time", System.currentTimeMillis());
            } catch (Exception e) {
                Logger.warn(e.getMessage());
                // On failure the caller gets an empty list rather than null.
                return Collections.emptyList();
            } finally {
                // The offset grows by the count that putArticles reports, not by the size of the
                // fetched list.
                if (articles != null) {
                    articleCount.getAndAdd(cache.putArticles(articles));
                }
            }
            return articles;
        }
    }

    /**
     * Restarts paging so the next fetchArticles begins at the first article.
     */
    public final void resetArticleCount() {
        synchronized (articleLock) {
            articleCount.set(0);
        }
    }

    /**
     * Fills app info, rejects an empty path, a missing file or a directory, then either returns a
     * cached result that is still valid or prepares the item and passes it to
     * DescriptionLoader.loadRisk, caching whatever comes back. Returns null when blocked or when
     * the file is unusable.
     */
    private RiskItem scanFile(Context appContext, RiskItem target) {
        if (isBlocked()) {
            return null;
        }
        ExtraUtil.fillInfo(target, appContext, 1);
        String filePath = target.appInfo.path;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        long fileLength = file.length();
        boolean isLessSize = true;
        RiskItem cached = cache.get(target);
        if (cached == null) {
            // For an uncached item, isLessSize is false when the package filter is enabled and
            // PathFilter matches the package; otherwise it follows the size limit, so with the
            // default 200 MB a 150 MB file gives true.
            if (config.isMd5FilterPkgEnabled() && PathFilter.isFiltered(target.appInfo.getPackageName())) {
                isLessSize = false;
            } else {
                isLessSize = fileLength <= config.getMaxSize();
            }
            target.flags = 8;
        } else {
            // An expired cached entry becomes the target and is scanned again with isLessSize
            // forced to false.
            boolean isValid = cached.isCacheValid(cache.getCacheTime(cached));
            if (!isValid) {
                target = cached;
                isLessSize = false;
            } else {
                Logger.log("RiskDetector", "%s cached", cached.appInfo.getPackageName());
                return cached;
            }
        }
        ExtraUtil.fillInfoByFlag(target, appContext, isLessSize);
        target.refresh();
        target.newlyInstalled = 0;
        // Items installed within the install delta are marked newly installed; with the default
        // 5000 ms, an installTime 3000 ms ago gives 1.
        long deltaTime = System.currentTimeMillis() - target.installTime;
        if (deltaTime < config.getInstallDelta()) {
            target.newlyInstalled = 1;
        }
        RiskItem result = descriptionLoader.loadRisk(target);
        cache.put(result, false);
        return result;
    }

    public final RiskItem scanFilePath(String filePath) {
        RiskItem cachedItem = new RiskItem();
        cachedItem.appInfo.path = filePath;
        // Scans an arbitrary file path using the module's own context.
        return scanFile(getContext(), cachedItem);
    }

    public final RiskItem scanPath(Context appContext, String filePath) {
        RiskItem cachedItem = new RiskItem();
        cachedItem.appInfo.installed = true;
        // The argument is stored as an installed package name, not as a path, so the path scanFile
        // checks has to come from ExtraUtil.fillInfo.
        cachedItem.appInfo.setPackageName(filePath);
        return scanFile(appContext, cachedItem);
    }

    /**
     * Tries sources in order: a special description carried by the name set, then the cache, then
     * DescriptionLoader when not blocked. Only loader results are written to the cache. Returns
     * null for a null or empty set, or when every source fails.
     */
    public final RiskDetail queryDescription(RiskNameSet nameSet) {
        if (nameSet == null || nameSet.isEmpty()) {
            Logger.log("RiskDetector", "risk name set is invalid");
            return null;
        }
        if (!TextUtils.isEmpty(nameSet.getSpecialDesc())) {
            RiskDetail detail = new RiskDetail();
            detail.setRiskNameSet(nameSet);
            detail.setDescription(nameSet.getSpecialDesc());
            detail.setModifyTime(System.currentTimeMillis());
            return detail;
        }

        RiskDetail cached = cache.getDetail(nameSet, true);
        if (cached != null) {
            Logger.debug("risk description cached.");
            return cached;
        }
        RiskDetail detail = null;
        if (!isBlocked()) {
            detail = descriptionLoader.loadDetail(nameSet);
            if (detail != null) {
                cache.putDetail(detail);
            }
        }
        if (detail == null) {
            Logger.log("RiskDetector", "can not query detail by risk name set");
        }
        return detail;
    }

    /**
     * Returns -1 when feedback is disabled or submission throws, -4 when blocked, and otherwise
     * whatever FeedbackSubmitter returns.
     */
    public final int submitFeedback(String packageName, String appName, String feedbackMsg, String privacyFlag) {
        int result = -1;
        if (!config.isFeedbackEnabled()) {
            return result;
        }
        if (isBlocked()) {
            return -4;
        }
        Context env = getContext();
        CloudRequest request = new CloudRequestBuilder()
                .setFeedbackUrl(config.getFeedbackUrl())
                .setApiVersion(config.getApiVersion())
                .setClientId(CloudEnv.getClientId())
                .setCredential(config.getCredential())
                .setTimeout(config.getRequestTimeout())
                .setConnectionClose(config.isConnectionClose())
                .setKeyOption(config.getKeyOption())
                .build();
        RiskItem item = new RiskItem();
        item.appInfo.installed = true;
        item.appInfo.setPackageName(packageName);
        // Files larger than the configured maximum size are marked for the reduced info path.
        boolean isLessSize = true;
        if (!TextUtils.isEmpty(item.appInfo.path)) {
            long size = new File(item.appInfo.path).length();
            if (size > config.getMaxSize()) {
                isLessSize = false;
            }
        }
        ExtraUtil.fillInfoByFlag(item, env, isLessSize);
        try {
            result = FeedbackSubmitter.submit(request, item, appName, feedbackMsg, privacyFlag);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        return result;
    }

    public final boolean isBlocked() {
        Context env = getContext();
        // Without a context this returns false, so the network checks never block in that case.
        return env != null && isNetworkDenied(env);
    }

    public final boolean canDetect(ScanOptions options) {
        return RiskChecker.check(options, config.getMaxSize(), cache, config);
    }

    public final RiskConfig getConfig() {
        return config;
    }
}
