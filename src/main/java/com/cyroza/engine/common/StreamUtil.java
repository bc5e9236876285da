package com.cyroza.engine.common;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
