package com.bralazo.beautyshow.toponad;

/**
 * 列表内广告被关闭的回调接口
 */
public interface AdDismissListener {
    void onDismiss();
}
