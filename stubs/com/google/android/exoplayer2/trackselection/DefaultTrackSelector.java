// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: only the constructor this app calls; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(a_2.a_3 trackSelectionFactory) {
    }
}
