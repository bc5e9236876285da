package com.cyroza.engine.trash.upload.http;

/**
 * 响应头，值可能为null
 */
final class HttpHeaderImpl implements HttpHeader {
    private final String name;
    private final String value;

    HttpHeaderImpl(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
