package com.kq.atad.ads.report.click;

import android.content.Context;

import com.kq.atad.analytics.AnalyticsSdk;
import com.kq.atad.common.constant.MkAdParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a click on an ad placement, to Umeng and to AnalyticsSdk.
 */
public class AdClickReporter {

    private static class InstanceHolder {
        private static AdClickReporter instance = new AdClickReporter();
    }

    public static AdClickReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @param extra more event fields, may be null
     */
    public void reportClick(Context context, String placementId, Map<String, String> extra) {
        HashMap<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        map.put("codeId", placementId);
        map.put("action", MkAdParams.AdClickEvent.click.name());
        MobclickAgent.onEvent(context, "TP_RAD_AD_CLICK", map);
        AnalyticsSdk.track("TP_RAD_AD_CLICK", map);
    }
}
