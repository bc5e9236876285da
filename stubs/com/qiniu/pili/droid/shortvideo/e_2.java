// Stand-in for the Qiniu short-video SDK's media file under its short name (duration and frames of a video through MediaMetadataRetriever): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class e_2 {

    private final String path;
    private long durationMs = -1;

    public e_2(String path) {
        this.path = path;
    }

    /**
     * getVideoFrameByTime: the frame at timeMs scaled to fit width x height, or null when none can
     * be read. keyFrame takes the nearest key frame, which is faster.
     */
    public PLVideoFrame a(long timeMs, boolean keyFrame, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int option = keyFrame ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST;
            Bitmap bitmap = retriever.getScaledFrameAtTime(timeMs * 1000, option, width, height);
            return bitmap == null ? null : new PLVideoFrame(bitmap);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** getDurationMs; 0 when the file cannot be read. */
    public long b() {
        if (durationMs < 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                durationMs = duration == null ? 0 : Long.parseLong(duration);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                release(retriever);
            }
        }
        return durationMs;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
    }
}
