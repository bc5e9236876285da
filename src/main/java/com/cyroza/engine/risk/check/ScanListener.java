package com.cyroza.engine.risk.check;

import com.cyroza.engine.risk.model.RiskItem;

/**
 * 全盘扫描的回调，在扫描线程中调用
 */
public interface ScanListener {
    void onScanStart(int count);

    void onScanItem(RiskItem item);

    void onScanFinished();

    void onScanStopped();
}
