package com.cyroza.engine.trash.impl;

import java.util.concurrent.ThreadFactory;

/**
 * 扫描线程工厂
 */
final class ScanThreadFactory implements ThreadFactory {
    private final ScanController owner;

    ScanThreadFactory(ScanController owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "ats-scan-" + Integer.toHexString(owner.hashCode()));
        thread.setDaemon(true);
        return thread;
    }
}
