package com.cyroza.engine.risk.scan;

/**
 * 全盘扫描的范围
 */
public final class ScanOptions {
    private final boolean skipSystem;

    /**
     * @param skipSystem true:只扫描非系统应用
     */
    public ScanOptions(boolean skipSystem) {
        this.skipSystem = skipSystem;
    }

    public boolean isSkipSystem() {
        return skipSystem;
    }
}
