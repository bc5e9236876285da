package com.cyroza.engine.trash.upload.http;

/**
 * 响应头
 */
public interface HttpHeader {
    String getName();

    String getValue();
}
