package com.cyroza.engine.trash.impl;

import android.os.Handler;
import android.os.Looper;

import com.cyroza.engine.trash.model.ScanResultHandler;

/**
 * 向结果处理器派发扫描消息，release后不再派发
 */
public final class ScanHandler extends Handler {
    private final ScanResultHandler resultHandler;
    private volatile boolean released;

    public ScanHandler(Looper looper, ScanResultHandler resultHandler) {
        super(looper, resultHandler);
        this.resultHandler = resultHandler;
    }

    public boolean isEnabled() {
        return !released;
    }

    public boolean isReady() {
        return !released && resultHandler.isReady();
    }

    public void release() {
        released = true;
        removeCallbacksAndMessages(null);
    }
}
