package com.kq.atad.analytics;

import com.kq.atad.common.utils.Logger;

import java.util.Map;

/**
 * The SDK's own event channel beside Umeng: each event goes to the SDK event log.
 */
public class AnalyticsSdk {

    public static void track(String event, Map<String, String> params) {
        Logger.logEvent(event + " " + params);
    }
}
