package com.cyroza.engine.trash.util;

/**
 * Stand-in for the SDK's packed-string reader. The packed values stay hidden: this returns
 * no text, so the rule update has no address and ends with "url cannot be empty".
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String unpack(long[] packed) {
        return null;
    }
}
