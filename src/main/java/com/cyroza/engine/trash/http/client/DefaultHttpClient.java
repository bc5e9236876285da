package com.cyroza.engine.trash.http.client;

import com.cyroza.engine.trash.http.config.HttpConfig;
import com.cyroza.engine.trash.http.request.HttpRequest;
import com.cyroza.engine.trash.upload.http.ConnectionResponse;
import com.cyroza.engine.trash.upload.http.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 基于HttpURLConnection的客户端，连接失败时按配置重试
 */
public final class DefaultHttpClient implements HttpClient {
    private final HttpConfig config;

    public DefaultHttpClient(HttpConfig config) {
        this.config = config;
    }

    @Override
    public HttpResponse execute(HttpRequest request) throws IOException {
        IOException last = null;
        for (int i = 0; i <= config.getRetryCount(); i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(config.getConnectTimeout());
                connection.setReadTimeout(config.getReadTimeout());
                for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.connect();
                return new ConnectionResponse(connection);
            } catch (IOException e) {
                last = e;
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        throw last;
    }
}
