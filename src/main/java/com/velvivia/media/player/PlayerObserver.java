package com.velvivia.media.player;

/**
 * Description: 播放器状态观察
 */
public interface PlayerObserver {
}
