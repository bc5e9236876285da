package com.bralazo.beautyshow.toponad;

/**
 * 广告关闭回调接口
 */
public interface AdCloseListener {
    // 广告关闭的回调方法
    void onAdClosed();
}
