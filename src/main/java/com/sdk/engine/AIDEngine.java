package com.sdk.engine;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.aid.AidManager;
import com.sdk.engine.aid.AidProvider;
import com.sdk.engine.aid.ParamsAidSource;
import com.sdk.engine.module.ModuleRegistry;
import com.sdk.engine.module.SdkPreferences;

import java.util.UUID;

/**
 * 设备ID SDK入口
 */
public final class AIDEngine {

    /** The params of the first successful init, which AidManager keeps too. */
    private static AIDParams initParams;
    private static boolean initDone;

    private AIDEngine() {
    }

    /**
     * @return 0:成功 -1:失败
     */
    public static synchronized int init(Context context, AIDParams params) {
        int code = AidManager.getInstance().init(context, params);
        if (code == 0 && !initDone) {
            initDone = true;
            initParams = params;
        }
        return code;
    }

    /**
     * 设备唯一标识: 首次由宿主给的OAID和"aid"模块的设备指纹(品牌包、本应用包及其安装更新时间)算出，
     * 保存在SDK配置中。
     * 同时安排一次设备ID检查。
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
            AidProvider provider = (AidProvider) ModuleRegistry.get("aid");
            ParamsAidSource source = new ParamsAidSource(initParams);
            String oaid = source.isSupported(null) ? source.getOaid(null) : "";
            uuid = UUID.nameUUIDFromBytes((oaid + provider.getFingerprint()).getBytes()).toString();
            prefs.putString("aid_uuid", uuid);
        }
        return uuid;
    }
}
