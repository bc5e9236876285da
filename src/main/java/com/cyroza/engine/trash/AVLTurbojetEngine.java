package com.cyroza.engine.trash;

import android.content.Context;

import com.cyroza.engine.trash.sdk.TrashEngine;

/**
 * 清理SDK入口
 */
public final class AVLTurbojetEngine {

    private AVLTurbojetEngine() {
    }

    /**
     * @return 0:成功 1:已初始化 -1:加载失败 -3:参数错误 -5:key无效
     */
    public static int init(Context context) {
        return TrashEngine.getInstance().init(context);
    }

    /**
     * 全盘垃圾扫描，结果为{@link AVLTrashSet}
     */
    public static int scanTrash(AVLTrashScanListener listener) {
        return TrashEngine.getInstance().scan(listener);
    }

    /**
     * 扫描单个应用的垃圾(卸载残留)，结果为{@link AVLAppTrashInfo}
     */
    public static int scanAppTrash(String packageName, AVLTrashScanListener listener) {
        return TrashEngine.getInstance().scanPackage(packageName, listener);
    }

    public static void stopTrashScan() {
        TrashEngine.getInstance().clearCache();
    }

    /**
     * @return 清理的大小，负数为错误码
     */
    public static int cleanTrash(AVLTrashSet trashSet) {
        return (int) TrashEngine.getInstance().cleanTrashSet(trashSet);
    }

    public static int cleanTrash(AVLAppTrashInfo appTrash) {
        return (int) TrashEngine.getInstance().cleanApp(appTrash);
    }

    public static int updateRule(AVLUpdateListener listener) {
        return TrashEngine.getInstance().checkUpdate(listener);
    }
}
