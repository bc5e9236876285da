package com.velvivia.media.player;

/**
 * Description: 视频播放回调
 */
public interface PlayerCallback {
    void onPrepared(int width, int height);

    void onStarted();

    void onPaused();

    void onCompleted();

    void onError(int errorType, int errorCode, PlayerConfig config);

    void onStopped();

    void onInfo(int info);

    void onBufferingUpdate(int percent);

    void onSeekCompleted();

    void onBufferingStart();

    void onBufferingEnd();

    void onRenderingStart();

    void onLoopCompleted();

    void onReleased();

    void onVideoSizeChanged(int width, int height);
}
