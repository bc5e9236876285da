package com.cyroza.engine.trash.upload.exception;

import java.io.IOException;

/**
 * 域名解析失败
 */
public final class ResolveException extends IOException {

    public ResolveException(String message) {
        super(message);
    }
}
