package com.cyroza.engine.trash.http.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求配置: 请求头、超时与重试
 */
public final class HttpConfig {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;

    public void addHeader(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void useDefaultTimeout() {
        connectTimeout = 15000;
        readTimeout = 30000;
    }

    public void useDefaultRetry() {
        retryCount = 2;
    }

    public void useDefaultUserAgent() {
        addHeader("User-Agent", "AVLTurbojetSDK");
    }

    public void useDefaultAccept() {
        addHeader("Accept", "*/*");
    }

    public void useDefaultEncoding() {
        addHeader("Accept-Encoding", "gzip");
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
