/*
 * Holds the per-process uploading flag that ConfigManager reads on each call to pick its store.
 */
package com.bralazo.beautyshow.cache;

public class ProcessState {

    public static String uploadProcessSuffix = ":uploadspot";

    private static boolean uploading;

    private static Thread uploadThread;

    private static boolean uploadFlag;

    public static boolean isUploading() {
        return uploading;
    }

}
