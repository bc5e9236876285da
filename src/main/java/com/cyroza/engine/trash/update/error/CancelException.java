package com.cyroza.engine.trash.update.error;

/**
 * 升级被取消
 */
public final class CancelException extends InstallException {

    public CancelException() {
        super("update is cancelled");
    }
}
