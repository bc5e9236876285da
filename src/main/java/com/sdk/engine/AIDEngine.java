package com.sdk.engine;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.aid.AidManager;
import com.sdk.engine.module.SdkPreferences;

import java.util.UUID;

/**
 * 设备ID SDK入口
 */
public final class AIDEngine {

    private AIDEngine() {
    }

    /**
     * @return 0:成功 -1:失败
     */
    public static int init(Context context, AIDParams params) {
        return AidManager.getInstance().init(context, params);
    }

    /**
     * 设备唯一标识: 首次生成后保存在SDK配置中。同时安排一次设备ID检查。
     *
     * @return 标识，未初始化时返回"Need to initialize"
     */
    public static synchronized String getUUID() {
        String state = AidManager.getInstance().getAid();
        SdkPreferences prefs = AidManager.getConfig();
        if (!"OK".equals(state) || prefs == null) {
            return "Need to initialize";
        }
        String uuid = prefs.getString("aid_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.putString("aid_uuid", uuid);
        }
        return uuid;
    }
}
