package com.kq.atad.common.network;

import android.content.Context;
import android.provider.Settings;

import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.core.PrefCache;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.ResultCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the SDK server: device token, config, city and luck-draw feedback. Every call is
 * asynchronous; callbacks run on OkHttp's thread.
 */
public class AdApi {

    private static final String BASE_URL = "https://sdk.example/api/";

    /** 城市缓存有效期 */
    private static final long CITY_CACHE_TIME = 24 * 60 * 60 * 1000L;

    /** 是否输出网络及友盟日志，由AdSdkImpl.setAutoLoad设置 */
    public static boolean verbose = false;

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 获取设备token，失败时回调空串
     */
    public static void initDevice(Context context, final ResultCallback callback) {
        FormBody body = new FormBody.Builder()
                .add("appId", String.valueOf(MkAdParams.getAppId()))
                .add("pkg", context.getPackageName())
                .add("androidId", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)))
                .build();
        post("device/init", body, new ResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                callback.onResult(result == null ? "" : result.optString("token"));
            }
        });
    }

    /**
     * 拉取广告配置，失败时回调null
     */
    public static void loadConfig(final ResultCallback<String> callback) {
        FormBody body = new FormBody.Builder()
                .add("appId", String.valueOf(MkAdParams.getAppId()))
                .add("token", PrefCache.getInstance().getDeviceToken())
                .build();
        post("config", body, new ResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                callback.onResult(result == null ? null : result.toString());
            }
        });
    }

    /**
     * 返回缓存的城市，缓存过期时在后台刷新
     */
    public static String getCity() {
        final PrefCache cache = PrefCache.getInstance();
        if (System.currentTimeMillis() - cache.getCityUpdateTime() > CITY_CACHE_TIME) {
            post("city", new FormBody.Builder().add("appId", String.valueOf(MkAdParams.getAppId())).build(),
                    new ResultCallback<JSONObject>() {
                        @Override
                        public void onResult(JSONObject result) {
                            if (result != null && result.optString("city").length() > 0) {
                                cache.setCityCache(result.optString("city"));
                                cache.setCityUpdateTime(System.currentTimeMillis());
                            }
                        }
                    });
        }
        return cache.getCityCache();
    }

    /**
     * 提交抽奖反馈，回调是否成功
     */
    public void submitFeedback(String content, String contact, final ResultCallback callback) {
        FormBody body = new FormBody.Builder()
                .add("appId", String.valueOf(MkAdParams.getAppId()))
                .add("token", PrefCache.getInstance().getDeviceToken())
                .add("content", content)
                .add("contact", contact)
                .build();
        post("feedback", body, new ResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                callback.onResult(result != null);
            }
        });
    }

    /**
     * Posts the form and hands on the JSON reply, or null when the request or the reply fails.
     */
    private static void post(String path, FormBody body, final ResultCallback<JSONObject> callback) {
        Request request = new Request.Builder().url(BASE_URL + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("AdApi failed: " + e.getMessage());
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : null;
                if (verbose) {
                    Logger.log("AdApi " + call.request().url() + " -> " + text);
                }
                JSONObject json = null;
                if (response.isSuccessful() && text != null) {
                    try {
                        json = new JSONObject(text);
                    } catch (Exception e) {
                        Logger.log("AdApi bad reply: " + e.getMessage());
                    }
                }
                callback.onResult(json);
            }
        });
    }
}
