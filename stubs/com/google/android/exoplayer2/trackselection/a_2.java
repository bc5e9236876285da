// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection under its short name: only the factory type this app builds; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.k;

public class a_2 {

    public static class a_3 {

        public a_3(k bandwidthMeter) {
        }
    }
}
