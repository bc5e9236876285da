package com.kq.atad.common.ui.template;

/**
 * 扫描状态变化监听器。
 */
public interface ScanCallback {
    /**
     * 扫描结果回调。
     *
     * @param isScanning 状态标志
     */
    void onScanResult(boolean isScanning);

    /**
     * 扫描完成时调用。
     */
    void onScanFinished();
}
