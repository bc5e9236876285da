package com.sdk.engine.request;

/**
 * 调度到期回调
 */
public interface ScheduleCallback {
    void onReady();
}
