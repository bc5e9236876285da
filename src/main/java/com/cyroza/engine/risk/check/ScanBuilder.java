package com.cyroza.engine.risk.check;

import com.cyroza.engine.risk.RiskDetector;
import com.cyroza.engine.risk.config.RiskConfig;
import com.cyroza.engine.risk.scan.ScanOptions;
import com.cyroza.engine.risk.xx.RiskCache;

public final class ScanBuilder {
    private RiskDetector detector;
    private ScanListener listener;
    private ScanOptions options;

    public ScanBuilder setDetector(RiskDetector detector) {
        this.detector = detector;
        return this;
    }

    /**
     * The task reads the cache through the detector.
     */
    public ScanBuilder setCache(RiskCache cache) {
        return this;
    }

    /**
     * The task reads the config through the detector.
     */
    public ScanBuilder setConfig(RiskConfig config) {
        return this;
    }

    public ScanBuilder setListener(ScanListener listener) {
        this.listener = listener;
        return this;
    }

    public ScanBuilder setOptions(ScanOptions options) {
        this.options = options;
        return this;
    }

    public ScanTask build() {
        return new ScanTask(detector, listener, options);
    }
}
