package com.sdk.engine.request.response;

/**
 * 请求结果
 */
public abstract class Response {
}
