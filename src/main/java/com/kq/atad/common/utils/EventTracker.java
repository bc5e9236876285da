/*
 * Sends analytics events. trackEvent puts the key-value pairs into a map, sends it to AnalyticsSdk
 * and to AnalyticsReporter, and logs the event name with its pairs. The public trackClick builds
 * the three pairs for the click event.
 */
package com.kq.atad.common.utils;

import android.util.Log;
import android.util.Pair;

import com.kq.atad.analytics.AnalyticsSdk;
import com.kq.atad.common.core.AnalyticsReporter;

import java.util.HashMap;

public class EventTracker {

    // 展示来源
    private final static String SHOW_SOURCE = "show_source";
    // 点击来源
    private final static String CLICK_SOURCE = "click_source";
    // 结果页面点击
    private final static String CLICK_PAGE_RESULT = "click_page_result";

    private static void trackEvent(String eventName, Pair<String, String>... keyValues) {
        StringBuilder builder = new StringBuilder();
        builder.append("====>事件名：" + eventName);
        HashMap<String, String> map = new HashMap<>();
        for (Pair<String, String> p : keyValues) {
            // If two pairs share a key, the later one replaces the earlier in the map, but both
            // still appear in the log text.
            map.put(p.first, p.second);
            builder.append(", " + p.first + ":" + p.second);
        }
        try {
            // Both sinks share one try block, so if AnalyticsSdk throws, AnalyticsReporter is
            // skipped. The exception is only logged.
            AnalyticsSdk.track(eventName, map);
            AnalyticsReporter.reportEvent(eventName,map);
        } catch (Exception e) {
            Log.e("AnalysisImpl", "===>打点失败，未找到mkaddc.aar...");
        }

        Log.e("ttt", builder.toString());
    }


    /**
     * 自定义事件
     * @param pageResult 从哪一个页面打开的
     * @param clickSource 从哪一个按键打开的
     * @param eventPageCode 满分页是100，非满分页是其他
     */
    public static void trackClick(String pageResult, String clickSource, int eventPageCode) {
        String showSource;
        // Only the code 100 selects the first show-source label; every other code selects the
        // second.
        if (eventPageCode == 100) {
            showSource = "满分页面";
        } else {
            showSource = "非满分页面";
        }
        String eventName = "ad_sdk_2.0";
        trackEvent(eventName, new Pair<>(CLICK_PAGE_RESULT, pageResult),
                new Pair<>(CLICK_SOURCE, clickSource),
                new Pair<>(SHOW_SOURCE, showSource));
    }
}
