/*
 * Holds the context and the device ID adapter that engine configurations share. Subclasses set
 * idParams directly, and verify's only check rejects a null context.
 */
package com.cyroza.engine.trash.env;

import android.content.Context;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.trash.policy.AidParamsAdapter;

/**
 * 基础配置类
 *
 */
public class ConfigBase {

    private final Context context;
    protected AidParamsAdapter idParams;

    protected ConfigBase(Context context) {
        this.context = context;
    }

    /**
     * 获取应用程序上下文
     *
     * @return 应用程序上下文
     */
    public Context getContext() {
        // Returns the application context, not the stored one. A null stored context makes this
        // throw NullPointerException, a case that verify reports instead.
        return context.getApplicationContext();
    }

    /**
     * 获取设备ID参数
     *
     * @return 设备ID参数
     */
    public AidParamsAdapter getIdParams() {
        return this.idParams;
    }

    /**
     * 验证配置
     *
     * @return true:成功 false:失败
     */
    public boolean verify() {
        if (this.context == null) {
            Logger.warn("SC", "context cannot be null");
            return false;
        }
        return true;
    }

}
