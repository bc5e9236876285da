// Stand-in for ExoPlayer 2.9's ExoPlaybackException (a playback failure reported by ac): only the members this app calls.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
