package com.cyroza.engine.trash.upload.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对HTTP接口返回结果的一层包装
 *
 */
public interface ResponseBody {

    /**
     * 获取返回的流对象
     */
    InputStream openStream() throws IOException;

    /**
     * 返回的流类型
     *
     * @return {@link HttpHeader}
     */
    HttpHeader getContentType();

    /**
     * 返回数据的编码
     */
    HttpHeader getContentEncoding();

    /**
     * 关闭流对象
     */
    void close();

}
