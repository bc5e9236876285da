package com.cyroza.engine.risk.util;

import com.cyroza.engine.risk.config.RiskConfig;
import com.cyroza.engine.risk.scan.ScanOptions;
import com.cyroza.engine.risk.xx.RiskCache;

/**
 * 检测前的条件: 云查能批量发送、至少尝试一次，且文件大小上限有效
 */
public final class RiskChecker {

    private RiskChecker() {
    }

    public static boolean check(ScanOptions options, long maxSize, RiskCache cache, RiskConfig config) {
        return options != null && cache != null && maxSize > 0
                && config.getBatchLimit() > 0 && config.getRetryCount() > 0;
    }
}
