/*
 * Holds a long position together with playing and looping flags, all set by the constructor and
 * read through getters; the fields are private and have no setters, so they cannot change
 * afterwards.
 */
package com.bralazo.beautyshow.event;

public class PlaybackEvent {
    private long position;
    private boolean playing;
    private boolean looping;

    public boolean isLooping() {
        return looping;
    }

    public long getPosition() {
        return position;
    }


    public boolean isPlaying() {
        return playing;
    }

    public PlaybackEvent(long position, boolean playing,boolean looping) {
        this.position = position;
        this.playing = playing;
        this.looping=looping;
    }
}
