package com.cyroza.engine.common.hash;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * 字符串校验和(CRC-32)
 */
public final class StringChecksum {

    private StringChecksum() {
    }

    public static long compute(String value) {
        CRC32 crc = new CRC32();
        crc.update(value.getBytes(Charset.forName("UTF-8")));
        return crc.getValue();
    }
}
