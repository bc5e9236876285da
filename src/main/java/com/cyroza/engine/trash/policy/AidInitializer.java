/*
 * Wraps the external AID engine: init starts it with the config's application context and optional
 * device ID parameters, and getUuid reads the identifier afterwards. Both methods are synchronized
 * on the class, so an init and a read never overlap.
 */
package com.cyroza.engine.trash.policy;

import android.content.Context;

import com.cyroza.engine.trash.env.ConfigBase;
import com.cyroza.engine.util.Logger;
import com.sdk.engine.AIDEngine;
import com.sdk.engine.AIDParams;

/**
 * AID初始化程序
 *
 */
public final class AidInitializer {

    /**
     * 获取唯一标识符
     *
     * @return 唯一标识符
     */
    public static synchronized String getUuid() {
        String uuid = AIDEngine.getUUID();
        // The engine's not-initialised marker is mapped to a short error code, which callers
        // receive instead of the marker.
        if ("Need to initialize".equals(uuid)) {
            return "err_ni";
        }
        return uuid;
    }

    /**
     * AID初始化
     *
     * @param config 本地配置
     * @return true:成功 false:失败
     */
    public static synchronized boolean init(ConfigBase config) {
        Context context = config.getContext();
        AIDParams idParams = null;
        AidParamsAdapter adapter = config.getIdParams();
        // Without an adapter the engine is initialised with null parameters rather than with an
        // empty AIDParams.
        if (adapter != null) {
            idParams = new AIDParams();
            idParams.setIDParams(adapter);
        }

        int code = AIDEngine.init(context, idParams);
        Logger.warn("AW", "aid init: %s", code);

        // Only result code 0 counts as success; any other code is logged and gives false.
        final boolean success = code == 0;
        if (!success) {
            Logger.warn("AW", "aid init fail");
        }
        return success;
    }
}
