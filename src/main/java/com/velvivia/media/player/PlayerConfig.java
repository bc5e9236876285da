package com.velvivia.media.player;

/**
 * Description: 播放器配置
 */
public class PlayerConfig {
}
