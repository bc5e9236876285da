/*
 * Playback callbacks driven by event 302 for start, 303 for stop and 304 for progress.
 */
package com.velvivia.zmvideoedit.listener;

public interface PlaybackListener {

    /**
     * 播放开始
     */
    void onStart();

    /**
     * 播放进度
     */
    void onProgress(int position);

    /**
     * 播放结束
     */
    void onStop();
}
