/*
 * Exposes a connection's input stream and its Content-Type and Content-Encoding headers, and
 * closes the connection once through MultipartUploader.disconnectQuietly.
 */
package com.cyroza.engine.trash.upload.http;

import com.cyroza.engine.trash.upload.multipart.MultipartUploader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 使用 {@link HttpURLConnection} 进行HTTP请求的返回数据
 *
 *
 * @see ResponseBody
 */
public final class ConnectionResponseBody implements ResponseBody {

    /**
     * Set after the first close so later calls skip the disconnect; the synchronized close guards
     * it.
     */
    private boolean closed;
    private final HttpURLConnection connection;

    public ConnectionResponseBody(HttpURLConnection connection) {
        this.connection = connection;
        this.closed = false;
    }

    @Override
    public final InputStream openStream() throws IOException {
        // Each call asks the connection for its stream; closing that stream does not mark this
        // body closed.
        return connection.getInputStream();
    }

    @Override
    public final HttpHeader getContentType() {
        return new HttpHeaderImpl("Content-Type", connection.getContentType());
    }

    @Override
    public final HttpHeader getContentEncoding() {
        return new HttpHeaderImpl("Content-Encoding", connection.getContentEncoding());
    }

    @Override
    public final synchronized void close() {
        if (closed) {
            return;
        }
        MultipartUploader.disconnectQuietly(connection);
        closed = true;
    }

}
