package com.cyroza.engine.module.update;

/**
 * URL规则升级监听
 */
public interface UpdateListener {
    void onUpdateFinished(int result);
}
