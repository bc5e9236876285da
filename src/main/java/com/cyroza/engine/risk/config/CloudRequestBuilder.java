package com.cyroza.engine.risk.config;

public final class CloudRequestBuilder {
    private final CloudRequest request = new CloudRequest();

    public CloudRequestBuilder setApiVersion(String apiVersion) {
        request.apiVersion = apiVersion;
        return this;
    }

    public CloudRequestBuilder setAppKey(String appKey) {
        request.appKey = appKey;
        return this;
    }

    public CloudRequestBuilder setChannel(String channel) {
        request.channel = channel;
        return this;
    }

    public CloudRequestBuilder setSdkVersion(String sdkVersion) {
        request.sdkVersion = sdkVersion;
        return this;
    }

    public CloudRequestBuilder setClientId(String clientId) {
        request.clientId = clientId;
        return this;
    }

    public CloudRequestBuilder setCredential(String credential) {
        request.credential = credential;
        return this;
    }

    public CloudRequestBuilder setNewsUrl(String newsUrl) {
        request.newsUrl = newsUrl;
        return this;
    }

    public CloudRequestBuilder setFeedbackUrl(String feedbackUrl) {
        request.feedbackUrl = feedbackUrl;
        return this;
    }

    public CloudRequestBuilder setTimeout(int timeout) {
        request.timeout = timeout;
        return this;
    }

    public CloudRequestBuilder setConnectionClose(boolean connectionClose) {
        request.connectionClose = connectionClose;
        return this;
    }

    public CloudRequestBuilder setKeyOption(ScanKeyOption keyOption) {
        request.keyOption = keyOption;
        return this;
    }

    public CloudRequest build() {
        return request;
    }
}
