/*
 * Entry points for event and feedback reporting that send nothing. The three-argument logEvent has
 * an empty body, and the shorter overload and reportEvent both forward to it. uploadFeedback
 * builds a map of device details that is dropped when the method returns.
 */
package com.bralazo.beautyshow.config;

import android.content.Context;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * App 事件上报类
 */
public class StatsReporter {

    public static void logEvent(Context context, String eventName) {
        // Passes a fresh empty map, so the full overload never gets null params from this path.
        logEvent(context, eventName, new HashMap<String, String>());
    }

    public static void reportEvent(Context context, String eventName) {
        logEvent(context, eventName);
    }

    public static void logEvent(Context context, String eventName, Map<String, String> params) {
    }


    /* 意见反馈
    *
    * param: funType   触发意见反馈的功能名字
    * param: content 反馈意见
    * 参数只在本地组装，不会发送
     * */
    public static void uploadFeedback(String type, String funType, String content) {
        // The type argument is not put in the map. Only funType and content come from the caller;
        // the rest comes from AppUtils, App and DeviceInfo.
        Map<String, String> params = new HashMap<>();
        params.put("funType", funType);
        params.put("content",content);
        params.put("deviceId", AppUtils.getCurrentUserId());
        params.put("os", "android");
        params.put(DeviceInfo.osVersionKey, DeviceInfo.getOsVersion());
        params.put(DeviceInfo.brandKey, DeviceInfo.getBrand());
        params.put(DeviceInfo.modelKey, DeviceInfo.getHardware());
        params.put("market", App.getChannel());
        params.put("callshow", DeviceInfo.getCallShowState());
        params.put(DeviceInfo.replaceKey, DeviceInfo.getPermissionState());
        params.put(DeviceInfo.deviceModeKey, DeviceInfo.getHardware());
        params.put(DeviceInfo.romKey, DeviceInfo.getManufacturer());
        params.put(DeviceInfo.spKey, DeviceInfo.getSimOperator());
        params.put(DeviceInfo.resKey, DeviceInfo.getScreenResolution());

    }
}
