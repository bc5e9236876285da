package com.cyroza.engine.risk.error;

/**
 * 云端响应异常(空响应等)
 */
public final class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}
