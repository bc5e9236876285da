package com.cyroza.engine.risk.report;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.sdk.config.ConfigStore;

/**
 * 风险模块的错误日志
 */
public final class ScanLog {

    public ScanLog(ConfigStore config) {
    }

    public void record(ErrorEvent event, int type) {
        Logger.error("ScanLog", "error %d (%d): %s", event.getCode(), type, event.getMessage());
    }
}
