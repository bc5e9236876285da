package com.cyroza.engine.trash.update.error;

/**
 * 规则文件写入失败
 */
public final class WriteException extends InstallException {

    public WriteException(String message) {
        super(message);
    }
}
