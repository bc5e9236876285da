package com.cyroza.engine.risk.error;

/**
 * 云端查询失败，原因在getCause中(如SocketTimeoutException)
 */
public final class RiskCloudException extends Exception {

    public RiskCloudException(String message, Throwable cause) {
        super(message, cause);
    }
}
