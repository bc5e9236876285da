package com.bralazo.beautyshow.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 回调：有返回体时走 onSuccess，HTTP 错误（传状态码）或网络异常（传 Throwable）走 onError。
 * 已取消的请求不再回调。回调在主线程执行。
 */
public abstract class ResultCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response.body());
        } else {
            onError(call, response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled()) {
            onError(call, t);
        }
    }

    public abstract void onSuccess(Call<T> call, T t);

    public abstract void onError(Call<T> call, Object error);
}
