package com.sdk.engine.request;

import com.sdk.engine.request.response.Response;

/**
 * 请求结果监听
 */
public interface ResponseListener {
    void onResponse(Response response);
}
