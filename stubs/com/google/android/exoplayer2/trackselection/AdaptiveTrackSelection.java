// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection: only the factory type this app builds; MediaPlayer picks the tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection extends a_2 {

    public static class Factory extends a_2.a_3 {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            super(bandwidthMeter);
        }
    }
}
