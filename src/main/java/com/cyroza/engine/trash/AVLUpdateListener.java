package com.cyroza.engine.trash;

/**
 * 规则库升级监听器
 */
public interface AVLUpdateListener {
    void onStart();

    void onProgress(int progress);

    /**
     * @param flag 下载的规则大小，0:已是最新 -1:失败 -2:取消
     */
    void onCompleted(long flag);
}
