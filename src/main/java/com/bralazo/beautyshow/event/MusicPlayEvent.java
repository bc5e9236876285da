package com.bralazo.beautyshow.event;

/**
 * Whether the music at AppConstants.playingMusicUrl is playing.
 */
public class MusicPlayEvent {
    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
