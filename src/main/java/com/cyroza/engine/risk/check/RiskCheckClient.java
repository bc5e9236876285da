/*
 * Sends risk queries to a cloud service using one request configuration, built once from module
 * and risk settings and reused by every call. query returns the detail service's answer, or null
 * when that call throws. checkList calls the list service up to the configured number of times. If
 * the check is cancelled or every attempt fails, it marks each input entry as failed and returns
 * the input list. cancel sets a flag that checkList reads before each attempt, under the same
 * lock.
 */
package com.cyroza.engine.risk.check;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.risk.xx.RiskCache;
import com.cyroza.engine.risk.config.CloudEnv;
import com.cyroza.engine.risk.config.CloudRequest;
import com.cyroza.engine.risk.config.CloudRequestBuilder;
import com.cyroza.engine.risk.config.RiskConfig;
import com.cyroza.engine.risk.error.RiskCloudException;
import com.cyroza.engine.risk.model.RiskDetail;
import com.cyroza.engine.risk.model.RiskNameSet;
import com.cyroza.engine.risk.service.CloudServices;
import com.cyroza.engine.sdk.IModuleInfo;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RiskCheckClient implements RiskCheck {
    private final IModuleInfo context;
    private final CloudRequest config;
    private final int maxRetries;
    private final AtomicBoolean closed;

    public RiskCheckClient(IModuleInfo moduleInfo, RiskConfig riskConfig) {
        this.context = moduleInfo;
        this.config = new CloudRequestBuilder().setApiVersion(riskConfig.getApiVersion()).setAppKey(moduleInfo.getAppKey())
                .setChannel(riskConfig.getChannel())
                .setSdkVersion(moduleInfo.getVersion())
                .setClientId(CloudEnv.getClientId()).setCredential(riskConfig.getCredential())
                .setTimeout(riskConfig.getRequestTimeout()).build();
        // This is the total number of attempts, not extra retries: with 3 the service is called at
        // most three times, and with 0 it is never called, so every entry is marked failed.
        this.maxRetries = riskConfig.getRetryCount();
        this.closed = new AtomicBoolean(false);
    }

    @Override
    public final RiskDetail query(RiskNameSet riskNameSet, RiskCache riskCache) {
        RiskDetail detail;
        try {
            detail = CloudServices.getInstance().getDetailService()
                    .queryDetail(this.config, riskNameSet, riskCache);
        } catch (RiskCloudException e) {
            Logger.warn(e.getMessage());
            detail = null;
        }
        return detail;
    }

    @Override
    public final List checkList(List list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        // Retries the cloud query until it succeeds, the check is cancelled or the retries run out.
        List result = null;
        boolean timedOut = false;
        for (int i = 1; i <= this.maxRetries; i++) {
            // A query already running is not interrupted, so a cancel takes effect only before the
            // next attempt.
            synchronized (this.closed) {
                if (this.closed.get()) {
                    result = null;
                    break;
                }
            }
            try {
                result = CloudServices.getInstance().getListService().queryList(this.context, this.config, list);
                break;
            } catch (RiskCloudException e) {
                Logger.error(e.getMessage());
                // The flag stays set for later attempts too: if the first attempt times out and
                // the other two fail in another way, the entries are still marked as timed out.
                if (e.getCause() instanceof SocketTimeoutException) {
                    timedOut = true;
                }
            }
        }
        if (result == null) {
            RiskCheckFailure.markAll(list, timedOut);
            return list;
        }
        return result;
    }

    @Override
    public final void cancel() {
        synchronized (this.closed) {
            // Nothing clears this flag, so every later checkList call marks its entries failed
            // without calling the service.
            this.closed.set(true);
        }
    }
}
