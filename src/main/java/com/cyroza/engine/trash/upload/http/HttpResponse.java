package com.cyroza.engine.trash.upload.http;

import java.io.IOException;

/**
 * HTTP请求的应答抽象, 目前实现是 {@link ConnectionResponse}
 *
 */
public interface HttpResponse {

    /**
     * 对应HTTP请求返回的状态码
     */
    int getResponseCode() throws IOException;

    /**
     * 请求返回的数据
     *
     * @return {@link ConnectionResponseBody}
     */
    ResponseBody getBody();

    /**
     * 关闭应答的内容资源
     */
    void close();

}
