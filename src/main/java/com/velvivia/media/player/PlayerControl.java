package com.velvivia.media.player;

import android.view.Surface;

/**
 * Description: 播放控制
 */
public interface PlayerControl {

    /**
     * 播放开始
     */
    int play();

    /**
     * 播放暂停
     */
    void pause(final boolean isSync);

    /**
     * 播放恢复
     */
    void resume(final boolean isSync);

    /**
     * 跳转播放位置
     */
    int seekTo(final int update, final int seekTime);

    /**
     * 播放停止
     */
    void stop();

    /**
     * 停止视频播放View
     */
    void stopVideoView(int viewId);

    /**
     * 释放播放资源
     */
    void release();

    /**
     * 设置数据源
     * @param curMediaSrc 播放媒体
     * @param inPosition 首次开始播放起始位置
     */
    void setDataSource(final String curMediaSrc, final int inPosition) throws Exception;

    /**
     * 设置播放范围
     *
     * @param start 起始时间
     * @param end   终止时间
     */
    void setPlayRange(final int start, final int end);

    /**
     * 设置播放起始范围
     *
     * @param start 起始时间
     */
    void setPlayRangeStart(int start);

    /**
     * 获取播放位置
     *
     * @return 当前播放位置
     */
    int getPosition();

    /**
     * 设置视频大小
     *
     * @param w 宽
     * @param h 高
     */
    void setVideoSize(int w, int h);

    /**
     * set surface for show
     */
    void setSurface(Surface surface);

    /**
     * 音量控制，0-1.
     * @param leftGain 左声道
     * @param rightGain 右声道
     */
    void setVolume(float leftGain, float rightGain);
}
