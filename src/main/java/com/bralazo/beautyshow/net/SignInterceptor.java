package com.bralazo.beautyshow.net;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.utils.AppUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求追加公共参数和签名：sign 为全部查询参数按 key 排序后的值拼接再取 md5。
 */
public class SignInterceptor implements Interceptor {

    /**
     * 公共参数，按插入顺序。getDeviceId 最多阻塞约 30ms，不要在主线程调用。
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceId", UserManager.getInstance().getDeviceId());
        params.put("version", AppUtils.getVersionName(App.getAppContext()));
        params.put("channel", AppUtils.getChannelName(App.getAppContext()));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : getCommonParams().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpUrl url = builder.build();
        Map<String, String> all = new TreeMap<>();
        for (String name : url.queryParameterNames()) {
            all.put(name, url.queryParameter(name));
        }
        StringBuilder values = new StringBuilder();
        for (String value : all.values()) {
            if (value != null) {
                values.append(value);
            }
        }
        url = url.newBuilder().addQueryParameter("sign", AppUtils.md5(values.toString())).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
