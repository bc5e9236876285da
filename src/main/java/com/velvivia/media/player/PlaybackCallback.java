package com.velvivia.media.player;

/**
 * Description: 播放回调
 */
public interface PlaybackCallback {
    /**
     * 播放开始
     */
    void onStart(int code);

    /**
     * 播放暂停
     */
    void onPause(int code);

    /**
     * 播放停止
     */
    void onStop(int code);

    /**
     * 播放完成
     */
    void onComplete(int code);

    /**
     * 播放缓冲
     */
    void onBuffering(int code, int status);

    /**
     * 媒体大小改变
     */
    void onSizeChanged(int width, int height);
}
