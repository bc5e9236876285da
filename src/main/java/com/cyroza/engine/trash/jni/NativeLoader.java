package com.cyroza.engine.trash.jni;

/**
 * Stand-in for the native library loader: the scanner is plain Java (see {@link TrashNative}),
 * so nothing is loaded and there is no native version.
 */
public final class NativeLoader {

    private NativeLoader() {
    }

    public static void load() {
    }

    public static String getLibPath() {
        return null;
    }
}
