/*
 * Callback for code that must react once an ad has been displayed.
 */
package com.bralazo.beautyshow.toponad;

/**
 * 广告展示回调接口
 */
public interface AdShowListener {
    void onAdShown();
}
