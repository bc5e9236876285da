package com.cyroza.engine.trash;

/**
 * 垃圾扫描监听器，回调在主线程
 *
 * @param <T> 结果类型: 全盘扫描为{@link AVLTrashSet}，应用扫描为{@link AVLAppTrashInfo}
 */
public interface AVLTrashScanListener<T> {
    void onScanStart();

    /**
     * @param size 已扫描到的垃圾大小
     */
    void onProcess(long size);

    /**
     * @param result 0:完成 2:中止
     * @param data   扫描结果
     */
    void onScanFinish(int result, T data);
}
