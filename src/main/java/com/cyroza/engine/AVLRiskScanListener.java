package com.cyroza.engine;

/**
 * 全盘风险扫描监听器，回调在主线程
 */
public interface AVLRiskScanListener {
    /**
     * 扫描开始，只回调一次
     */
    void scanStart();

    /**
     * @param count 要扫描的应用总数
     */
    void scanCount(int count);

    /**
     * 每个应用扫描前回调
     */
    void scanSingleIng(String name, String pkg, String filePath);

    /**
     * 每个应用扫描后回调
     */
    void scanSingleEnd(AVLRiskAppInfo singleApp);

    void scanStop();

    void scanFinished();

    void onCrash();
}
