/*
 * Tracks whether other music is playing and manages audio focus for the live wallpaper, changing
 * its volume through a VolumeController that the wallpaper engine registers. updateForMusicState
 * samples the system's music-active flag and then takes one of three paths. It mutes when
 * screen-off muting applies. With no other music, it restores volume and requests focus. Otherwise
 * it mutes, and restores volume only if VideoPlayerManager's player passes its checks and focus is
 * granted. Focus gains reported to FocusChangeListener restore volume and all three loss kinds
 * lower it. The singleton is built lazily with double-checked locking over a volatile field.
 */
package com.kq.atad.scene.lock.wallpaper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.scene.lock.player.VideoPlayerManager;

public class AudioFocusManager {

    private static volatile AudioFocusManager instance;
    /**
     * Registered by the wallpaper engine before it calls updateForMusicState, which uses it
     * without a null check; the focus callbacks do check for null.
     */
    private VolumeController volumeController;
    /**
     * A snapshot taken at the last updateForMusicState call, not a live value; isMusicActive
     * returns this cached flag.
     */
    private boolean musicActive = false;
    private AudioManager audioManager;
    private FocusChangeListener focusListener;

    private AudioFocusManager() {
        audioManager = (AudioManager)AdSdkImpl.getContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new FocusChangeListener();
    }

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    // 判断是否有音乐播放
    public synchronized void updateForMusicState() {
        // Synchronized, so concurrent callers each apply one complete decision.
        boolean isMusic = audioManager.isMusicActive();
        musicActive = isMusic;
        audioManager.isSpeakerphoneOn();

        // The screen-off mute setting together with a restricted keyguard overrides the other
        // paths: the wallpaper is muted and no focus is requested.
        if (WallpaperConfig.isMuteWallPaperInScreenOff() && CommonUtils.isKeyguardRestricted()) {
            volumeController.mute();
        } else {
            Logger.log("isMusic" + isMusic);
            // With no other music, volume is restored before focus is requested, and the result of
            // the request is ignored.
            if (!isMusic) {
                volumeController.restoreVolume();
                requestFocus();
            } else {
                volumeController.mute();
                // Short-circuit evaluation means requestFocus runs only when a player exists and
                // either its k() call returns true or savedPosition is nonzero. Volume comes back
                // only if that request returns GRANTED.
                if (VideoPlayerManager.getInstance().player != null && (VideoPlayerManager.getInstance().player.k() || VideoPlayerManager.getInstance().savedPosition != 0) && requestFocus() == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    volumeController.restoreVolume();
                }
            }
        }
    }

    public int requestFocus() {
        // On API 26 and later, delayed gain is accepted and pause-when-ducked is set, so ducking
        // arrives as a focus change instead of an automatic volume drop. The raw result is
        // returned; callers compare it with GRANTED, so a delayed grant counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(attributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .build();
            return audioManager.requestAudioFocus(request);
        } else {
            return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    private class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient and duckable losses are handled the same way as a permanent loss: all
            // three lower the volume instead of muting. Other codes are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Logger.log("1 AUDIOFOCUS_GAIN");
                    // 获得全部音频焦点
                    onFocusGained();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Logger.log("-1 AUDIOFOCUS_LOSS");
                    onFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Logger.log("-2 AUDIOFOCUS_LOSS_TRANSIENT");
                    onFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.log("-3 AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    // 短暂失去且可降低音量
                    onFocusLost();
                    break;
            }
        }
    }

    private void onFocusGained() {
        if (volumeController != null) {
            volumeController.restoreVolume();
        }
    }

    private void onFocusLost() {
        if (volumeController != null) {
            volumeController.lowerVolume();
        }
    }

    /**
     * Package-private; the wallpaper engine registers itself here before calling
     * updateForMusicState.
     */
    void setVolumeController(VolumeController vc) {
        this.volumeController = vc;
    }

    public boolean isMusicActive() {
        return musicActive;
    }

    /**
     * Implemented by the wallpaper engine: restoreVolume applies the configured level, mute sets
     * zero, and lowerVolume sets a third of the configured level.
     */
    public interface VolumeController {
        void restoreVolume();
        void mute();

        void lowerVolume();
    }
}
