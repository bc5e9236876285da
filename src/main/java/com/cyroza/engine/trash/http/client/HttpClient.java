package com.cyroza.engine.trash.http.client;

import com.cyroza.engine.trash.http.request.HttpRequest;
import com.cyroza.engine.trash.upload.http.HttpResponse;

import java.io.IOException;

/**
 * HTTP客户端
 */
public interface HttpClient {
    HttpResponse execute(HttpRequest request) throws IOException;
}
