/*
 * Wraps an HttpURLConnection as an HttpResponse, reading the status code from it and handing out
 * body wrappers that disconnect it when closed.
 */
package com.cyroza.engine.trash.upload.http;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * HTTP请求通过{@link HttpURLConnection}发送, 使用本类包装应答的结果
 *
 *
 * @see HttpResponse
 */
public final class ConnectionResponse implements HttpResponse {

    private final HttpURLConnection connection;

    public ConnectionResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final int getResponseCode() throws IOException {
        int code;
        try {
            // A NullPointerException from inside the connection is rethrown as an IOException with
            // its stack trace, so callers only need to handle IOException.
            code = connection.getResponseCode();
        } catch (NullPointerException e) {
            // 将 NPE 转换为 IOException
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: "
                    + Log.getStackTraceString(e));
        }
        return code;
    }

    @Override
    public final ResponseBody getBody() {
        return new ConnectionResponseBody(connection);
    }

    @Override
    public final void close() {
        // Each getBody call makes a new wrapper with its own closed flag, so close always reaches
        // the disconnect.
        getBody().close();
    }

}
