package com.cyroza.engine;

/**
 * WiFi安全检测监听器，回调在主线程
 */
public interface AVLScanWifiListener {
    void onScanStart();

    /**
     * @param isOpen      WiFi是否打开
     * @param isConnected 是否已连接
     * @param state       当前网络加密状态: 0未加密 1已加密
     */
    void onWifiStateResult(boolean isOpen, boolean isConnected, int state);

    /**
     * @param state ARP检测: 0安全 1网关MAC被多个IP使用(疑似ARP欺骗)
     */
    void onARPResult(int state);

    /**
     * @param mac   网关MAC
     * @param state 同onARPResult
     */
    void onARPResultEx(String mac, int state);

    /**
     * @param state 中间人检测: 0安全 1网络经代理转发
     */
    void onMITMAttackpResult(int state);

    /**
     * @param state 钓鱼热点检测: 0安全 1同名热点加密方式不同
     */
    void onEvilDeviceResult(int state);

    void onScanFinished();

    void onScanStop();
}
