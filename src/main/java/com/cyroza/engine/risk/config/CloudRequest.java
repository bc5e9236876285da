package com.cyroza.engine.risk.config;

/**
 * 一次云端请求的参数，由CloudRequestBuilder构建
 */
public final class CloudRequest {
    String apiVersion;
    String appKey;
    String channel;
    String sdkVersion;
    String clientId;
    String credential;
    String newsUrl;
    String feedbackUrl;
    int timeout;
    boolean connectionClose;
    ScanKeyOption keyOption;

    CloudRequest() {
    }
}
