package com.bralazo.beautyshow.net;

import android.os.Handler;
import android.os.Looper;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.utils.ToastUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端。服务地址取系统属性 beautyshow.api.url（设置时），否则为 AppConstants.baseUrl；
 * 打点接口使用同一地址。属性变化后下次调用按新地址重建。回调在主线程执行。
 */
public class ApiClient {
    public static final String URL_PROPERTY = "beautyshow.api.url";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };
    private static OkHttpClient okHttpClient;
    private static String serviceUrl;
    private static ApiService apiService;
    private static DotApiService dotApiService;

    public static ApiService getInstance() {
        return getApiService();
    }

    public static synchronized ApiService getApiService() {
        checkUrl();
        return apiService;
    }

    public static synchronized DotApiService getDotApiService() {
        checkUrl();
        return dotApiService;
    }

    private static void checkUrl() {
        String url = System.getProperty(URL_PROPERTY, AppConstants.baseUrl);
        if (url.equals(serviceUrl)) {
            return;
        }
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new SignInterceptor())
                    .build();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        dotApiService = retrofit.create(DotApiService.class);
        serviceUrl = url;
    }

    /**
     * 金币解锁：服务端记下本设备已解锁该项并返回所花金币，从本地金币余额中扣除后执行 onUnlocked（主线程）。
     */
    public static void unlock(String type, String id, final Runnable onUnlocked) {
        getApiService().unlock(type, id).enqueue(new ResultCallback<ResponseDate<Integer>>() {
            @Override
            public void onSuccess(Call<ResponseDate<Integer>> call, ResponseDate<Integer> response) {
                if (200 == response.getCode() && response.getData() != null) {
                    AppSettings.setUserScore(AppSettings.getUserScore() - response.getData());
                    onUnlocked.run();
                } else {
                    ToastUtils.showCustomToast(App.getAppContext(), "解锁失败，请稍后再试");
                }
            }

            @Override
            public void onError(Call<ResponseDate<Integer>> call, Object error) {
                ToastUtils.showCustomToast(App.getAppContext(), "解锁失败，请稍后再试");
            }
        });
    }
}
