package com.sdk.engine.request.response;

/**
 * 服务端结果，"00000"表示成功
 */
public final class ServerResponse extends Response {
    private final String code;

    public ServerResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
