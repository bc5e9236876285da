package com.cyroza.engine.trash.http.request;

/**
 * 文件下载请求
 */
public final class DownloadRequest extends HttpRequest {

    public DownloadRequest(String url) {
        super(url);
    }
}
