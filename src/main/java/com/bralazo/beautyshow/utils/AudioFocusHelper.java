package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the audio focus while a screen plays a video with sound, so other players pause, and
 * gives it back when the screen stops.
 */
public class AudioFocusHelper {

    private AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtils.log("audiofocus", "focus change " + focusChange);
        }
    };

    /**
     * AudioManager's result code; 1 is AUDIOFOCUS_REQUEST_GRANTED.
     */
    public int requestFocus(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public int requestAudioFocus(Context context) {
        return requestFocus(context);
    }

    public void abandonAudioFocus() {
        abandonFocus();
    }
}
