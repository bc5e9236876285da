package com.cyroza.engine.trash.update.error;

/**
 * 升级信息获取或解析失败
 */
public final class UpdateException extends InstallException {

    public UpdateException(int responseCode) {
        super("http response code: " + responseCode);
    }

    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
