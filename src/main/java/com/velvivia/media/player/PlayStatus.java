/*
 * Lists the player states: playing, paused, stopped, error and prepared.
 */
package com.velvivia.media.player;

/**
 * Description: 播放状态
 */
public enum PlayStatus {
    /**
     * player status
     */
    STATUS_PLAYING,
    STATUS_PAUSED,
    STATUS_STOPPED,
    STATUS_ERROR,
    STATUS_PREPARED,
    ;
}
