package com.cyroza.engine.trash.http.request;

/**
 * GET请求
 */
public class HttpRequest {
    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
