package com.cyroza.engine.trash.update.error;

/**
 * 规则安装失败
 */
public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }

    public InstallException(String message, Throwable cause) {
        super(message, cause);
    }
}
