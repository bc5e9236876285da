package com.cyroza.engine.common.hash;

import java.util.zip.Adler32;

/**
 * 字节校验和(Adler-32)
 */
public final class ByteChecksum {

    public static int compute(byte[] bytes, int length) {
        Adler32 adler = new Adler32();
        adler.update(bytes, 0, length);
        return (int) adler.getValue();
    }
}
