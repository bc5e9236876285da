package com.velvivia.zmvideoedit.util;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

/**
 * The session of the native edit engine: its handle, its options and the event adapter it reports
 * to. The app encodes and trims through its own VideoEditor; this build carries no native edit
 * library, so no job runs here and the stop calls only end the session's jobs.
 */
public class MediaEditClient {

    private static long handle;
    private static long nextHandle = 1;
    private static final SparseIntArray options = new SparseIntArray();
    private static Bitmap coverBitmap;

    public static synchronized void init() {
        if (handle == 0L) {
            handle = nextHandle++;
        }
    }

    /**
     * 0 when no session is open.
     */
    public static synchronized long getHandle() {
        return handle;
    }

    public static synchronized void release() {
        handle = 0L;
        options.clear();
        coverBitmap = null;
    }

    public static void setEventHandler(EventAdapter adapter) {
        GlobalContext.eventHandler = adapter;
    }

    public static void removeEventHandler(EventAdapter adapter) {
        if (GlobalContext.eventHandler == adapter) {
            GlobalContext.eventHandler = null;
        }
    }

    public static void releaseEvents() {
        GlobalContext.eventHandler = null;
    }

    public static synchronized void setOption(int option, int value) {
        options.put(option, value);
    }

    /**
     * The last cover made in this session, or null.
     */
    public static synchronized Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public static void stopEncode() {
    }

    public static void stopDec() {
    }

    public static void stopMusicDec() {
    }

    public static void stopReview() {
    }
}
