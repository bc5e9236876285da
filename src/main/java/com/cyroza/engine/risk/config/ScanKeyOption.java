package com.cyroza.engine.risk.config;

/**
 * 云查请求携带哪些键的位掩码
 */
public final class ScanKeyOption {
    private final int value;

    public ScanKeyOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
