/*
 * Static helpers that turn ad and page events into flat string maps and send each event twice:
 * once to Umeng through reportEvent, and once to AnalyticsSdk.track under the same event id. Most
 * builders add a key only when its value is non-empty. Where present, they pull the scene name, ad
 * source and code id from the SceneInfo's template and its ad_inner entry. AdInitializer's
 * lifecycle callbacks drive the page start and end reports.
 */
package com.kq.atad.common.core;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kq.atad.analytics.AnalyticsSdk;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.StringUtils;
import com.kq.atad.scene.SceneInfo;
import com.kq.atad.template.model.AdContent;
import com.kq.atad.template.model.AdEntry;
import com.kq.atad.template.model.AdSource;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReporter {

    /**
     * appId is the value stored by AdSdkImpl.setChannel. When none is set the map stays empty, and
     * reportEvent sends a bare event without attributes.
     */
    public static void reportSdkInit() {

        HashMap<String, String> map = new HashMap<>(2);
        if (!StringUtils.isEmpty(MkAdParams.getAppId())) {
            map.put("appId", MkAdParams.getAppId());
        }
        reportEvent("TP_RAD_SDK_INIT", map);
        AnalyticsSdk.track("TP_RAD_SDK_INIT", map);
    }

    /**
     * activity_name is the fully qualified class name, e.g. com.example.MainActivity. The activity
     * is dereferenced before the map is built, so it must be non-null.
     */
    public static void reportPageStart(Activity activity) {
        String act = activity.getClass().getName();
        Logger.trace("onPageStart-" + act);
        HashMap<String, String> map = new HashMap<>(1);
        if (activity != null) {
            map.put("activity_name", act);
        }
        reportEvent("TP_PAGE_START", map);
        AnalyticsSdk.track("TP_PAGE_START", map);
    }

    public static void reportPageEnd(Activity activity) {
        String act = activity.getClass().getName();
        Logger.trace("onPageEnd-" + act);
        HashMap<String, String> map = new HashMap<>(1);
        if (activity != null) {
            map.put("activity_name", act);
        }
        reportEvent("TP_PAGE_END", map);
        AnalyticsSdk.track("TP_PAGE_END", map);
    }

    /**
     * The given string is reported under the key reason.
     */
    public static void reportInvalidConfig(String url) {
        HashMap<String, String> map = new HashMap<>(2);
        if (!TextUtils.isEmpty(url)) {
            map.put("reason", url);
        }
        reportEvent("TP_RAD_INVALID_CONFIG", map);
        AnalyticsSdk.track("TP_RAD_INVALID_CONFIG", map);
    }

    /**
     * The scene key comes from the scene argument, not from sceneInfo, which must be non-null. A
     * template without ad_inner or src just leaves out adSource and codeId.
     */
    public static void reportPopCall(SceneInfo sceneInfo, String scene) {
        HashMap<String, String> map = new HashMap<>(2);
        if (!TextUtils.isEmpty(scene)) {
            map.put("scene", scene);
        }

        if (sceneInfo.getTemplate() != null) {
            AdEntry adInner = sceneInfo.getTemplate().getAd_inner();
            if (adInner != null) {
                AdSource adSource = adInner.getSrc();
                if (adSource != null) {
                    if (!TextUtils.isEmpty(adSource.getSource())) {
                        map.put("adSource", adSource.getSource());
                    }
                    if (!TextUtils.isEmpty(adSource.getCode_id())) {
                        map.put("codeId", adSource.getCode_id());
                    }
                }
            }
        }
        reportEvent("TP_RAD_POP_CALL", map);
        AnalyticsSdk.track("TP_RAD_POP_CALL", map);
    }

    /**
     * Same as reportPopShowExt with no actionExt, so that key is left out.
     */
    public static void reportPopShow(SceneInfo sceneInfo, String position) {
        reportPopShowExt(sceneInfo, position, null);
    }

    /**
     * position is reported as action, and actionExt is added only when non-empty. sceneInfo must
     * be non-null, because its name is read first.
     */
    public static void reportPopShowExt(SceneInfo sceneInfo, String position, String actionExt) {
        HashMap<String, String> map = new HashMap<>(4);
        if (!TextUtils.isEmpty(sceneInfo.getName())) {
            map.put("scene", sceneInfo.getName());
        }
        if (!TextUtils.isEmpty(position)) {
            map.put("action", position);
        }
        if (sceneInfo != null && sceneInfo.getTemplate() != null) {
            AdEntry adInner = sceneInfo.getTemplate().getAd_inner();
            if (adInner != null) {
                AdSource adSource = adInner.getSrc();
                if (adSource != null) {
                    if (!TextUtils.isEmpty(adSource.getSource())) {
                        map.put("adSource", adSource.getSource());
                    }
                    if (!TextUtils.isEmpty(adSource.getCode_id())) {
                        map.put("codeId", adSource.getCode_id());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(actionExt)) {
            map.put("actionExt", actionExt);
        }

        reportEvent("TP_RAD_POP_SHOW", map);
        AnalyticsSdk.track("TP_RAD_POP_SHOW", map);
    }

    /**
     * Same as reportVideo with the source key left out.
     */
    public static void reportVideoWithoutSource(SceneInfo sceneInfo, String action) {
        reportVideo(null, sceneInfo, action);
    }

    /**
     * source is the caller's value and is sent next to adSource from the template, so both keys
     * can appear with different values.
     */
    public static void reportVideo(String source, SceneInfo sceneInfo, String action) {
        HashMap<String, String> map = new HashMap<>(4);
        if (!TextUtils.isEmpty(sceneInfo.getName())) {
            map.put("scene", sceneInfo.getName());
        }
        if (!TextUtils.isEmpty(action)) {
            map.put("action", action);
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }

        if (sceneInfo.getTemplate() != null) {
            AdEntry adInner = sceneInfo.getTemplate().getAd_inner();
            if (adInner != null) {
                AdSource adSource = adInner.getSrc();
                if (adSource != null) {
                    if (!TextUtils.isEmpty(adSource.getSource())) {
                        map.put("adSource", adSource.getSource());
                    }
                    if (!TextUtils.isEmpty(adSource.getCode_id())) {
                        map.put("codeId", adSource.getCode_id());
                    }
                }
            }
        }
        reportEvent("TP_RAD_VIDEO", map);
        AnalyticsSdk.track("TP_RAD_VIDEO", map);
    }

    /**
     * The scene name goes under both scene and sceneName. template holds the style id, and adType
     * is the content type turned into text, e.g. 2 becomes "2". sceneInfo must be non-null.
     */
    public static void reportFeed(@NonNull SceneInfo sceneInfo, String actionPosition) {
        HashMap map = new HashMap<>(16);
        if (!TextUtils.isEmpty(sceneInfo.getName())) {
            map.put("scene", sceneInfo.getName());
        }
        if (!TextUtils.isEmpty(sceneInfo.getName())) {
            map.put("sceneName", sceneInfo.getName());
        }

        if (sceneInfo.getTemplate() != null) {
            map.put("template", sceneInfo.getTemplate().getStyle_id());
            AdEntry adInner = sceneInfo.getTemplate().getAd_inner();
            if (adInner != null) {
                AdSource adSource = adInner.getSrc();
                if (adSource != null) {
                    if (!TextUtils.isEmpty(adSource.getSource())) {
                        map.put("adSource", adSource.getSource());
                    }
                    if (!TextUtils.isEmpty(adSource.getCode_id())) {
                        map.put("codeId", adSource.getCode_id());
                    }
                }
                AdContent adContent = adInner.getContent();
                if (adContent != null) {
                    map.put("adType", adContent.getAdType() + "");
                }
            }
        }

        if (!TextUtils.isEmpty(actionPosition)) {
            map.put("action", actionPosition);
        }

        reportEvent("TP_RAD_FEED", map);
        AnalyticsSdk.track("TP_RAD_FEED", map);
    }

    /**
     * The keys do not follow the parameter names: click is sent as action and position as click.
     */
    public static void reportResults(String source, String click, String position) {
        HashMap<String, String> map = new HashMap<>(3);
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        if (!TextUtils.isEmpty(click)) {
            map.put("action", click);
        }
        if (!TextUtils.isEmpty(position)) {
            map.put("click", position);
        }
        reportEvent("TP_RAD_RESULTS", map);
        AnalyticsSdk.track("TP_RAD_RESULTS", map);
    }

    /**
     * Unlike the other reports, both keys are always put, even when the values are null or empty.
     */
    public static void reportPopRefuse(String scene, String reason) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("scene", scene);
        map.put("reason", reason);
        reportEvent("TP_RAD_POP_REFUSE", map);
        AnalyticsSdk.track("TP_RAD_POP_REFUSE", map);
    }

    /**
     * A non-empty map is sent to Umeng with its attributes; a null or empty map is sent as a bare
     * event. Umeng gets its Context from AdSdkImpl's static Application, so an AdSdkImpl must
     * exist first. A JSONException is printed and swallowed.
     */
    public static void reportEvent(String eid, HashMap<String, String> map) {
        try {
            if (null != map && !map.isEmpty()) {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
                MobclickAgent.onEvent(AdSdkImpl.getContext(), eid, map);
            } else {
                MobclickAgent.onEvent(AdSdkImpl.getContext(), eid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
