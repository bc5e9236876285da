package com.cyroza.engine.trash.exception;

/**
 * 扫描被停止
 */
public final class ScanStoppedException extends Exception {

    public ScanStoppedException(String message) {
        super(message);
    }
}
