package com.cyroza.engine.common;

import java.nio.charset.Charset;

/**
 * 默认字符集
 */
public final class Encoding {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private Encoding() {
    }
}
