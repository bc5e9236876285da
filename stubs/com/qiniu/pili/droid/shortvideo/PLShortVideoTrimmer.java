// Stand-in for the Qiniu short-video SDK's trimmer (copies the samples of a time range into a new MP4 with MediaExtractor and MediaMuxer, no re-encoding): only the members this app calls.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

public class PLShortVideoTrimmer {

    /** FAST cuts at the key frame at or before the start. */
    public enum TRIM_MODE {
        FAST
    }

    private final String srcPath;
    private final String dstPath;
    private volatile boolean canceled;

    public PLShortVideoTrimmer(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    /**
     * trim: runs on its own thread and reports to listener there.
     */
    public void a(final long startMs, final long endMs, TRIM_MODE mode, final n listener) {
        canceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                trim(startMs * 1000, endMs * 1000, listener);
            }
        }, "PLShortVideoTrimmer").start();
    }

    /** cancelTrim */
    public void a() {
        canceled = true;
    }

    private void trim(long startUs, long endUs, n listener) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean done = false;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] muxerTracks = new int[trackCount];
            int bufferSize = 1024 * 1024;
            for (int t = 0; t < trackCount; t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !(mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    continue;
                }
                extractor.selectTrack(t);
                muxerTracks[t] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (!canceled) {
                int size = extractor.readSampleData(buffer, 0);
                long sampleUs = extractor.getSampleTime();
                if (size < 0 || sampleUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = sampleUs;
                }
                info.set(0, size, Math.max(sampleUs - firstUs, 0),
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(muxerTracks[extractor.getSampleTrackIndex()], buffer, info);
                if (endUs > startUs) {
                    listener.a(Math.min(Math.max((float) (sampleUs - startUs) / (endUs - startUs), 0f), 1f));
                }
                extractor.advance();
            }
            muxer.stop();
            done = !canceled;
        } catch (Exception e) {
            done = false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (done) {
            listener.a(dstPath);
            return;
        }
        new File(dstPath).delete();
        if (canceled) {
            listener.j();
        } else {
            listener.a(-1);
        }
    }
}
